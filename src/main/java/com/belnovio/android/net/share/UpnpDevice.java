/*
 * Base type for UPnP devices that holds the UDN, the raw title, the device type and a native
 * control-point handle. Every device starts online, and its title is decoded each time it is read.
 */
package com.belnovio.android.net.share;

import com.belnovio.android.util.Utility;

public abstract class UpnpDevice extends Device {
	public final static int DEVICETYPE_MEDIA_SERVER = 1;
	public final static int DEVICETYPE_MEDIA_RENDERER = 2;

	protected String mUDN;
	protected String mTitle;
	protected String mBaseURL;
	protected int mDeviceType;
	/**
	 * This holds the native control-point handle. The three-argument constructor leaves it at 0
	 * until setControlPoint or the four-argument constructor supplies one.
	 */
	protected int mcp;
	protected boolean deviceOnline;

	public UpnpDevice(final String udn, final String title, int deviceType) {
		mUDN = udn;
		mTitle = title;
		mDeviceType = deviceType;
		deviceOnline = true;
		mcp = 0;
	}

	public UpnpDevice(final String udn, final String title, int deviceType, int cp) {
		mUDN = udn;
		mTitle = title;
		mDeviceType = deviceType;
		deviceOnline = true;
		mcp = cp;
	}

	public void SetDeviceStatus(final boolean status) {
		deviceOnline = status;
	}

	public String getBaseURL() {
		return mBaseURL;
	}

	public int getCP() {
		return mcp;
	}

	public boolean getDeviceStatus() {
		return deviceOnline;
	}


	@Override
	public String getDeviceTitle() {
		// The title is stored undecoded and decoded on every read.
		return Utility.decode(mTitle);
	}

	@Override
	public int getDeviceType() {
		return mDeviceType;
	}

	public String getDeviceUDN() {
		return mUDN;
	}


	public void setBaseURL(final String baseURL) {
		mBaseURL = baseURL;
	}

	public void setControlPoint(int cp) {
		mcp = cp;
	}

}
