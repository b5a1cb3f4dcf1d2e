/*
 * Contract every browsable device implements. Callers can browse from the root, compare devices
 * with equalTo and save shortcuts without knowing which protocol is behind the device.
 */
package com.belnovio.android.net.share;

/**
 * A device whose content can be browsed: NetShareDeviceProxy keeps the devices of every manager,
 * and each can be saved as a shortcut.
 */
public interface NetShareDevice {
	boolean equalTo(Object o);

	/** The root content for null, else the given content as this device holds it. */
	DeviceContent getContent(DeviceContent content);

	String getDescription();

	String getTitle();

	boolean hasContent();

	NetShareShotcut createShortcut();

	boolean hasShotcut();

	boolean isUserAddDevice();
}
