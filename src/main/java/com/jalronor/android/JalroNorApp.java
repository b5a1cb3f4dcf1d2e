/*
 * onCreate runs the start-up steps once per process in a fixed order, starting with Utility's
 * context so every later step runs after it is set. Screens reach the single key tone component
 * through getComponent.
 */
package com.jalronor.android;

import android.app.Application;

import com.belnovio.android.context.BaseAppContext;
import com.belnovio.android.util.CrashHandler;
import com.belnovio.android.util.Utility;

/**
 * The application: hands the app context to the shared helpers, owns the key tone component
 * the screens play through, and starts the app's session, crash hook, push messages, refresh
 * thread and the playback launcher (which plays what notify_playactivity_begin announces).
 */
public class JalroNorApp extends Application {
	private KeyToneComponent component;

	@Override
	public void onCreate() {
		super.onCreate();
		Utility.setContext(getApplicationContext());
		this.component = new KeyToneComponent(this);
		SettingActionDispatcher.parseService.start();
		BaseAppContext.setAppContext(new BaseAppContext(getApplicationContext()));
		CrashHandler.install(new AppErrorCallback(this));
		PushMessageHelper.getInstance().init(getApplicationContext());
		CheckRefreshThread.init();
		// The returned instance is not kept; the call only makes sure the launcher exists from
		// start-up on.
		PlaybackLauncher.getInstance();
	}

	public KeyToneComponent getComponent() {
		return this.component;
	}
}
