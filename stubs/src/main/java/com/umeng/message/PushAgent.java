/*
 * Stand-in for the Umeng push SDK's PushAgent, which can't be had, nor its push service. A
 * registration goes through at once with a device token made for this install (kept for the
 * process), an alias is accepted for the registered device, and a message that the push service
 * would deliver comes as the broadcast ACTION_PUSH (extras "body", the message's JSON, and
 * "click", true when the user clicked its notification): it is handed to the message handler, or
 * on a click to the notification click handler, on the main thread.
 */
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import java.util.UUID;

public class PushAgent {
	public static final String ACTION_PUSH = "com.umeng.message.standin.PUSH";
	private static PushAgent instance = null;
	private Context context;
	private String registrationId;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler clickHandler;
	private Context registered;

	private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			try {
				final UMessage message = new UMessage(new JSONObject(intent.getStringExtra("body")));
				final boolean click = intent.getBooleanExtra("click", false);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (click && clickHandler != null)
							clickHandler.dealWithCustomAction(context, message);
						else if (!click && messageHandler != null)
							messageHandler.dealWithCustomMessage(context, message);
					}
				});
			} catch (Exception e) {
			}
		}
	};

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null)
			instance = new PushAgent();
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public synchronized void register(IUmengRegisterCallback callback) {
		if (registrationId == null)
			registrationId = UUID.randomUUID().toString().replace("-", "");
		if (registered != context) {
			context.registerReceiver(pushReceiver, new IntentFilter(ACTION_PUSH));
			registered = context;
		}
		if (callback != null)
			callback.onSuccess(registrationId);
	}

	public void onAppStart() {
	}

	/** Null until registered. */
	public String getRegistrationId() {
		return registrationId;
	}

	public void addAlias(String alias, String type, UTrack.ICallBack callback) {
		boolean ok = registrationId != null && alias != null && alias.length() > 0;
		if (callback != null)
			callback.onMessage(ok, ok ? type + ":" + alias : "not registered");
	}
}
