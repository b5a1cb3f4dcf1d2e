package com.jalronor.android;

import android.app.Application;

import com.belnovio.android.util.Utility;

/**
 * The application: hands the app context to the shared helpers and owns the key tone component
 * the screens play through.
 */
public class JalroNorApp extends Application {
	private KeyToneComponent component;

	@Override
	public void onCreate() {
		super.onCreate();
		Utility.setContext(getApplicationContext());
		this.component = new KeyToneComponent(this);
		SettingActionDispatcher.parseService.start();
	}

	public KeyToneComponent getComponent() {
		return this.component;
	}
}
