/*
 * Clears the shared active flag before ending the session, so anything that checks the flag during
 * onAppExit already sees the app as inactive.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;

/**
 * Runs when the app has stayed in the background for 30 seconds after a pause: the app no longer
 * counts as active, so the next resume reports "alive" again, and the session ends.
 */
final class AppExitTask implements Runnable {
	@Override
	public final void run() {
		Utility.ACTIVATED = false;
		Utility.LogD("alive", "set mActived false");
		AppTracker.onAppExit();
	}
}
