/*
 * Each constant's int code is set in its constructor, so Play_VodPlayList sends 1 whatever its
 * position.
 */
package com.belnovio.android.stat;

/**
 * What a play session plays; its code is sent as "etype".
 */
public enum PlaySessionType {
	Play_VodPlayList(1);

	private final int code;

	PlaySessionType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
