/*
 * Receives the progress callbacks of the upgrade download and turns them into dialog updates, all
 * posted to the UI thread. At the end, it either installs the file or cleans up and shows an error
 * toast.
 */
package com.jalronor.android;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.io.File;

/**
 * The upgrade download: shows its progress in the download dialog; when done, the ".tmp" file
 * becomes the apk, is remembered (config_upgrade_apkpath) and installed.
 */
final class DownloadProgressListener extends HttpRequest.OnDownloadProgress {
	final ProgressBar progressBar;
	final TextView progressText;
	final String apkFilepath;
	/**
	 * The time the download began, used only for the duration in the log line.
	 */
	final long startTime;

	DownloadProgressListener(ProgressBar progressBar, TextView progressText, String apkFilepath, long startTime) {
		this.progressBar = progressBar;
		this.progressText = progressText;
		this.apkFilepath = apkFilepath;
		this.startTime = startTime;
	}

	@Override
	public final void onCompleted(long length, String path) {
		Utility.LogD("Upgrade", "downloaded " + length + " bytes in " + (System.currentTimeMillis() - startTime) + " ms");
		File tmpFile = new File(path);
		// Four characters are cut, so "/d/app.apk.tmp" becomes "/d/app.apk"; a path without the
		// suffix is used as is and needs no rename.
		File apkFile = new File(path.endsWith(".tmp") ? path.substring(0, path.length() - 4) : path);
		if (!tmpFile.equals(apkFile) && !tmpFile.renameTo(apkFile)) {
			// A failed rename takes the error path, which deletes apkFilepath and shows the
			// failure toast.
			onError(null);
			return;
		}
		// Stored before installing, so the saved path is set even if installation does not finish.
		AppConfig.setConfig("config_upgrade_apkpath", apkFile.getAbsolutePath());
		Utility.runInUIThread(new Runnable() {
			public void run() {
				closeDialog();
			}
		});
		AnalyticsHelper.onEvent(Utility.getContext(), "Upgrade_Install", String.valueOf(Utility.getVersionCode()));
		Utility.installApk(apkFile, Utility.getContext());
	}

	@Override
	public final void onError(Throwable ex) {
		Utility.deleteFile(new File(apkFilepath));
		Utility.runInUIThread(new Runnable() {
			public void run() {
				closeDialog();
				DisplayUtil.showMessage(R.string.downloading_fail);
			}
		});
	}

	@Override
	public final void onProgressChanged(final int progress, final float speed) {
		Utility.runInUIThread(new Runnable() {
			public void run() {
				if (progressBar != null) {
					// Progress is a percentage, so the maximum is reset to 100 each time.
					progressBar.setMax(100);
					progressBar.setProgress(progress);
				}
				if (progressText != null) {
					// For instance, progress 42 and speed 128.4 show as "42%  128KB/s".
					progressText.setText(String.format("%d%%  %.0fKB/s", progress, speed));
				}
			}
		});
	}

	static void closeDialog() {
		if (UpgradeDialogHelper.downloadDialog != null) {
			UpgradeDialogHelper.downloadDialog.dismiss();
			// Clearing the field makes a second call do nothing.
			UpgradeDialogHelper.downloadDialog = null;
		}
	}
}
