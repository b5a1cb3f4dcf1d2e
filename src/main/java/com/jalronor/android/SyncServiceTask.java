/*
 * Sends the stored action events through MoliStatHelper but never on the UI thread: when run from
 * there, the task reposts itself to a background thread and returns.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;

/**
 * Sends the stored action events to the server, at most every 30 minutes (see
 * AppTracker.syncServiceDate). The sending goes to a background thread.
 */
final class SyncServiceTask implements Runnable {
	@Override
	public final void run() {
		if (Utility.isInUIThread()) {
			Utility.runInBackgroundAsync(this);
			return;
		}
		MoliStatHelper.sendActionEvents();
	}
}
