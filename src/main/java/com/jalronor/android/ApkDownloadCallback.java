/*
 * Turns the progress, completion and error events of one APK download into UI work posted to the
 * main thread. On completion the temp file is checked, renamed to the final APK path, older
 * versions are purged and install starts. Every outcome ends by removing the package's entry from
 * AppInstaller.downloadTasks.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.net.util.HttpRequest.OnDownloadProgress;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;

import java.io.File;

final class ApkDownloadCallback extends OnDownloadProgress {
    final InstallButtonClickListener listener;
    final View view;
    final String tmpPath;
    final String apkPath;

    ApkDownloadCallback(InstallButtonClickListener installButtonClickListener, View view, String str, String str2) {
        this.listener = installButtonClickListener;
        this.view = view;
        this.tmpPath = str;
        this.apkPath = str2;
    }

    @Override
    public final void onCompleted(long length, String str) {
        if (this.listener.dialog != null) {
            Utility.runInUIThread(new ApkDialogDismissRunnable(this));
        }
        File file = new File(this.tmpPath);
        // Files under 10 KB are treated as failed downloads.
        if (!file.exists() || file.length() < 10240) {
            // For example, a 5,000-byte file takes this branch and a 10,240-byte file does not.
            Utility.runInUIThread(new ShowDownloadFailedDialogTask(this));
        } else {
            // Renaming drops the .apk.tmp suffix, so the one-day temp file filters no longer match
            // the file.
            file.renameTo(new File(this.apkPath));
            AppInstaller.deleteOldApkVersions(this.listener.appItem.packageName, this.apkPath);
            AnalyticsHelper.onEvent(Utility.getCurrentContext(), "MarketApp_Install", this.listener.appItem.title);
            Utility.installApk(new File(this.apkPath), Utility.getCurrentContext());
        }
        // Runs on both branches. After a successful rename nothing is left at tmpPath, so this
        // only removes a short or missing download.
        Utility.deleteFile(file);
        AppInstaller.downloadTasks.remove(this.listener.appItem.packageName);
    }

    @Override
    public final void onError(Throwable th) {
        // The partial file is deleted before the error dialog is posted.
        Utility.deleteFile(new File(this.tmpPath));
        Utility.runInUIThread(new ShowDownloadErrorTask(this));
        AppInstaller.downloadTasks.remove(this.listener.appItem.packageName);
    }

    @Override
    public final void onProgressChanged(int i, float f) {
        if (this.listener.dialog != null) {
            // Updates are posted only while a dialog exists, because the text goes onto its OK
            // button.
            Utility.runInUIThread(new UpdateProgressTextTask(this, i));
        }
    }
}
