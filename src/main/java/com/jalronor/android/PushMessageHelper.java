package com.jalronor.android;

import android.content.Context;
import android.os.Build;

import com.belnovio.android.util.Utility;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;

/**
 * An eagerly created singleton wrapping the Umeng PushAgent. Every method does nothing until
 * init() has set both context and pushAgent.
 */
public final class PushMessageHelper {
	private final String tag = "PushMessageHelper";
	PushAgent pushAgent = null;
	Context context = null;
	private static PushMessageHelper instance = new PushMessageHelper();
	private UmengMessageHandler messageHandler = new PushMessageHandler(this);
	private UmengNotificationClickHandler clickHandler = new PushClickHandler(this);
	boolean aliasRegistered = false;
	public PushMessageHelper()
	{
	}
	
	public static PushMessageHelper getInstance()
	{
		return instance;
	}
	
	public final void init(Context context) 
	{
		// Below Honeycomb, context and pushAgent stay null, so every other method and callback
		// returns early.
		if(Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
			return;
		Utility.LogD(tag, "init");
		this.context = context;
		// Errors are only printed. A failed init leaves push features inactive instead of
		// crashing.
		try {
			pushAgent = PushAgent.getInstance(this.context);
			pushAgent.setMessageHandler(messageHandler);
			pushAgent.setNotificationClickHandler(clickHandler);
			if(this.context != null && pushAgent != null) {
				Utility.LogD(tag, "register");
				// Registration runs on its own thread, off the caller's thread.
				PushRegisterThread pushRegisterThread = new PushRegisterThread(this);
				pushRegisterThread.start();
			}
		} catch(Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	public final void notifyAppStart() {
		if(context == null || pushAgent == null)
			return;
		Utility.LogD(tag, "onAppStart");
    	try {
    		pushAgent.onAppStart();
    	} catch (Throwable ex) {
    		ex.printStackTrace();
    	}
	}
	
	/**
	 * Returns null when not initialised or when the agent throws.
	 */
	public final String getRegistrationId() {
		if(context == null || pushAgent == null)
			return null;
		String registrationId = null;
		try {
			registrationId = pushAgent.getRegistrationId();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return registrationId;
	}
	
	public final void addAlias() {
		if(context == null || pushAgent == null)
			return;
		Utility.LogD(tag, "addAlias");
		// The alias is added in the background once a registration ID exists.
		Utility.runInBackground(new PushAliasTask(this));
	}
}
