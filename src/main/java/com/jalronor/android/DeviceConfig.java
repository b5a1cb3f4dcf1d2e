/*
 * Reads the screen class from the app context's configuration, and takes the height from
 * DisplayUtil.
 */
package com.jalronor.android;

import android.content.res.Configuration;

import com.belnovio.android.util.Utility;

/**
 * What kind of screen the app runs on: a pad (a large touch screen that is no TV) lays the player
 * menu out in its pad layouts.
 */
public final class DeviceConfig {
	private DeviceConfig() {
	}

	public static boolean isPad() {
		Configuration config = Utility.getContext().getResources().getConfiguration();
		// Large and extra-large sizes both pass the >= test; a TV never counts as a pad, whatever
		// its size.
		return !Utility.isTV() && (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** The screen's height in pixels (its short side on a TV): the player menu's columns fit it. */
	public static int getScreenSize() {
		return DisplayUtil.getScreenHeight();
	}
}
