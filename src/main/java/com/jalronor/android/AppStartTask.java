/*
 * Uploads leftover dump files, then flushes the log levels, always off the UI thread.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;

/**
 * Runs shortly after the app starts: uploads the crash dumps and the finished log files left by
 * earlier runs. The uploads go to a background thread.
 */
final class AppStartTask implements Runnable {
	@Override
	public final void run() {
		// Called on the UI thread, it reposts itself to the background and returns.
		if (Utility.isInUIThread()) {
			Utility.runInBackgroundAsync(this);
			return;
		}
		MoliLogHelper.uploadDumpFiles();
		MoliLogHelper.flushLevels();
	}
}
