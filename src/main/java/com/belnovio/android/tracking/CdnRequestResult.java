/*
 * The codes are fixed in the constructor, so reordering the constants leaves the sent values 0 and
 * 1 unchanged.
 */
package com.belnovio.android.tracking;

/**
 * How a tracked CDN request ended; the code is what the tracking event sends as its "etype".
 */
public enum CdnRequestResult {
	Request_OK(0),
	Request_Error(1);

	private final int code;

	CdnRequestResult(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
