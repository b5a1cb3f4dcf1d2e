/*
 * Every hook has a do-nothing default, so a subclass overrides only what it uses; unless
 * overridden, the boolean hooks all answer false.
 */
package com.belnovio.android.plugin;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * A UI plugin that rides along with one screen (see UIPluginManager.UIPluginType): the screen
 * passes it its lifecycle and offers it the keys first. A hook it leaves alone does nothing and
 * takes nothing, so the screen goes its own way.
 */
public abstract class BaseUIPlugin {
	/**
	 * True when the plugin took the key, so the screen does not handle it.
	 */
	public boolean handleKeyEvent(KeyEvent event) {
		return false;
	}

	/**
	 * True when the plugin took BACK, so the screen does not handle it.
	 */
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * True when the plugin will close the screen itself, so the screen does not start its own exit.
	 */
	public boolean willActivityFinish() {
		return false;
	}

	/**
	 * The only hook that is handed the Activity; the later hooks take no argument, so a plugin
	 * that needs the Activity afterwards must keep it from here.
	 */
	public void onActivityCreate(Activity activity) {
	}

	public void onActivityStart() {
	}

	public void onActivityRestart() {
	}

	public void onActivityResume() {
	}

	public void onActivityPause() {
	}

	public void onActivityStop() {
	}

	public void onActivityDestory() {
	}
}
