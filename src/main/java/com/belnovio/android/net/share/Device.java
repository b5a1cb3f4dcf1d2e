/*
 * Base type for share devices. Because DeviceList keys by title, two devices with equal titles
 * collide in that list.
 */
package com.belnovio.android.net.share;

/**
 * A device on the network share: a UPnP media server or renderer, or a Samba host. A DeviceList
 * keys its devices by title.
 */
public abstract class Device {
	public abstract String getDeviceTitle();

	public abstract int getDeviceType();
}
