/*
 * run checks the network, saves and uploads logcat when asked, flushes MoliLogHelper's logs and
 * uploads the dump files. Last it closes the popup that handleAction opened and shows a toast. The
 * toast reports success when the network check passed and, in the logcat case, the logcat upload
 * returned true; the flush and dump uploads do not change it.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The settings rows "upload logs" and "feedback": writes the pending log lines, uploads the
 * finished log files and the crash dumps, then closes the loading popup and tells how it went.
 * For "send logcat" the system log (logcat -d) is saved in the log folder and uploaded first.
 */
final class LogUploadTask implements Runnable {
	final MRBaseActivity activity;
	final boolean systemLog;

	LogUploadTask(MRBaseActivity activity, boolean systemLog) {
		this.activity = activity;
		this.systemLog = systemLog;
	}

	@Override
	public final void run() {
		boolean online = Utility.checkRealNetwork();
		if (systemLog)
			online = online && uploadSystemLog();
		MoliLogHelper.flush();
		MoliLogHelper.flushLevels();
		MoliLogHelper.uploadDumpFiles();
		// activity is null when the action came without an MRBaseActivity; the uploads still run,
		// but nothing is shown.
		if (activity != null) {
			activity.dismissLoadingPopup();
			activity.showToast(activity.getString(online ? R.string.toast_uploadlog_success : R.string.toast_uploadlog_failed));
		}
	}

	/** Saves logcat's output as logcat.txt in the log folder and uploads it; false if either fails. */
	private static boolean uploadSystemLog() {
		File file = new File(AppConfig.getAppLogPath(), "logcat.txt");
		try {
			Process process = Runtime.getRuntime().exec(new String[] {"logcat", "-d"});
			InputStream in = process.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; )
				out.write(buffer, 0, n);
			out.close();
			in.close();
			return HttpRequest.uploadFile(file, AppConfig.getLogUrl(file.getName()));
		} catch (Exception e) {
			return false;
		}
	}
}
