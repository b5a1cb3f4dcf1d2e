/*
 * Receives progress, completion and error callbacks for one app download. On completion it
 * dismisses the progress dialog, checks the downloaded file and moves it to its final path,
 * removes older APKs of the package, and can start installation. On error it deletes the partial
 * file and can show a failure dialog. All UI work is posted to the UI thread through small
 * Runnables that read this listener's fields. Both outcomes remove the package from
 * AppInstaller.downloadTasks and then forward the event to the optional delegate.
 */
package com.jalronor.android;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.AppItem;
import com.jalronor.android.view.widget.MoliDialogBuilder;

import java.io.File;

final class AppDownloadListener extends HttpRequest.OnDownloadProgress {

    final TextView speedText;
    final HttpRequest.OnDownloadProgress delegate;
    final boolean installAfterDownload;
    final ProgressBar progressBar;
    final MoliDialogBuilder progressDialog;
    final String filePath;
    final boolean showErrorOnFail;
    final String targetPath;
    final AppItem item;

    /**
     * The first string is the temporary download file, and the second string is the final APK path
     * it is renamed to. The first flag controls error dialogs, and the last flag controls
     * installing after download.
     */
    AppDownloadListener(ProgressBar progressbar, TextView textview, HttpRequest.OnDownloadProgress progress, MoliDialogBuilder builder, String s,
            boolean flag, String s1, AppItem appitem, boolean flag1) {
        this.progressBar = progressbar;
        this.speedText = textview;
        this.delegate = progress;
        this.progressDialog = builder;
        this.filePath = s;
        this.showErrorOnFail = flag;
        this.targetPath = s1;
        this.item = appitem;
        this.installAfterDownload = flag1;
    }

    /**
     * The dismiss is posted before any error dialog is posted, so the UI thread closes the
     * progress dialog first.
     */
    public final void onCompleted(long lParam2, String s) {
        if (progressDialog != null) {
            Utility.runInUIThread(new DismissDialogRunnable(this));
        }
        File file = new File(filePath);
        // A file under 10240 bytes (10 KB) is treated as a failed download, even when the transfer
        // reported success.
        if (!file.exists() || file.length() < 10240) {
            if (showErrorOnFail) {
                Utility.runInUIThread(new ShowDownloadErrorRunnable(this));
            }
        } else {
            File file1 = new File(targetPath);
            file.renameTo(file1);
            // Runs after the rename, so the file now at targetPath is the one that is kept.
            AppInstaller.deleteOldApkVersions(item.packageName, targetPath);
            if (installAfterDownload) {
                AnalyticsHelper.onEvent(Utility.getCurrentContext(), "MarketApp_Install", item.title);
                Utility.installApk(file1, Utility.getCurrentContext());
            }
        }
        // After a successful rename nothing is left at filePath; on the failure branch this
        // removes the undersized or absent download.
        Utility.deleteFile(file);
        // The task entry is removed on both branches, so the package is no longer listed as
        // downloading once completion is handled.
        AppInstaller.downloadTasks.remove(item.packageName);
        if (delegate != null) {
            delegate.onCompleted(lParam2, null);
        }
    }

    public final void onError(Throwable throwable) {
        Utility.deleteFile(new File(filePath));
        if (showErrorOnFail) {
            Utility.runInUIThread(new DownloadFailedRunnable(this));
        }
        AppInstaller.downloadTasks.remove(item.packageName);
        if (delegate != null) {
            delegate.onError(throwable);
        }
    }

    /**
     * Posted on every callback, so the bar and speed text always reflect the latest values sent.
     */
    public final void onProgressChanged(int i, float f) {
        Utility.runInUIThread(new ProgressUpdateRunnable(this, i, f));
        if (delegate != null) {
            delegate.onProgressChanged(i, f);
        }
    }
}
