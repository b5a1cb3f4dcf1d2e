/*
 * Stand-in for the Umeng push SDK's UTrack, which can't be had. Click tracking reports to no
 * server, so trackMsgClick does nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
	private static UTrack instance = null;

	/** Result of an alias call. */
	public interface ICallBack {
		void onMessage(boolean success, String message);
	}

	private UTrack() {
	}

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null)
			instance = new UTrack();
		return instance;
	}

	public void trackMsgClick(UMessage message) {
	}
}
