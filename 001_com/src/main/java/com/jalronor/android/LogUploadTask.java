package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;

/**
 * The settings row "upload logs": writes the pending log lines, uploads the finished log files and
 * the crash dumps, then closes the loading popup and tells how it went.
 */
final class LogUploadTask implements Runnable {
	final MRBaseActivity activity;

	LogUploadTask(MRBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		boolean online = Utility.checkRealNetwork();
		MoliLogHelper.flush();
		MoliLogHelper.flushLevels();
		MoliLogHelper.uploadDumpFiles();
		if (activity != null) {
			activity.dismissLoadingPopup();
			activity.showToast(activity.getString(online ? R.string.toast_uploadlog_success : R.string.toast_uploadlog_failed));
		}
	}
}
