/*
 * Sets nextViewFlag back to 0, and does nothing else; whoever schedules it decides how long the
 * tip waits.
 */
package com.jalronor.android.activity;

/** Ends the wait of a next or previous view tip, so a new request starts over. */
final class NextViewRunnable implements Runnable {
	final WebVideoActivity activity;

	NextViewRunnable(WebVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.nextViewFlag = 0;
	}
}
