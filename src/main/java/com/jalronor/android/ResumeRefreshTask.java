/*
 * Syncs the service date first and then refreshes the settings, one after the other on the thread
 * that runs it.
 */
package com.jalronor.android;

import com.jalronor.android.config.AppConfig;

/**
 * Runs in the background when the app comes back after a long pause or on a new day: records the
 * service date and refreshes the server settings.
 */
final class ResumeRefreshTask implements Runnable {
	@Override
	public final void run() {
		AppTracker.syncServiceDate();
		AppConfig.refreshSettings(false);
	}
}
