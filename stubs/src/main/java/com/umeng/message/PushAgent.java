/*
 * Stand-in for the Umeng push SDK's PushAgent, which can't be had. There is no push service
 * behind it: registration fails at once through the callback, no registration id is ever given,
 * adding an alias fails, and no message is ever delivered to the handlers.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance = null;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null)
			instance = new PushAgent();
		return instance;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
	}

	public void register(IUmengRegisterCallback callback) {
		if (callback != null)
			callback.onFailure("-1", "push service unavailable");
	}

	public void onAppStart() {
	}

	/** Null: this stand-in never registers. */
	public String getRegistrationId() {
		return null;
	}

	public void addAlias(String alias, String type, UTrack.ICallBack callback) {
		if (callback != null)
			callback.onMessage(false, "push service unavailable");
	}
}
