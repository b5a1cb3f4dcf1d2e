/*
 * A click interrupts the download thread, if one was given, and dismisses the shared download
 * dialog, then empties UpgradeDialogHelper.downloadDialog.
 */
package com.jalronor.android;

import android.view.View;

/**
 * Cancels the upgrade download (its thread) and closes the download dialog.
 */
final class UpgradeCancelListener implements View.OnClickListener {
	final Thread downloadThread;

	UpgradeCancelListener(Thread downloadThread) {
		this.downloadThread = downloadThread;
	}

	@Override
	public final void onClick(View v) {
		if (downloadThread != null) {
			// An interrupt only requests a stop: the thread ends only if it checks its interrupt
			// status or is blocked in an interruptible call.
			downloadThread.interrupt();
		}
		if (UpgradeDialogHelper.downloadDialog != null) {
			UpgradeDialogHelper.downloadDialog.dismiss();
			UpgradeDialogHelper.downloadDialog = null;
		}
	}
}
