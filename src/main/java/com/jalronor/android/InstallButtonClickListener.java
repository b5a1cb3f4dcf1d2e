/*
 * Starts installing a market app when its button is tapped. If package_version.apk already exists
 * in the download directory, that file is installed at once. Otherwise a download to a unique
 * .apk.tmp file starts, and ApkDownloadCallback finishes the job. The thread is registered in
 * AppInstaller.downloadTasks under the package name, and the dialog's OK button becomes a cancel
 * button.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.AppItem;
import com.jalronor.android.view.widget.MoliDialogBuilder;

import java.io.File;

final class InstallButtonClickListener implements View.OnClickListener {
    final AppItem appItem;
    final Context context;
    final MoliDialogBuilder dialog;

    InstallButtonClickListener(Context context, AppItem appItem, MoliDialogBuilder moliDialogBuilder) {
        this.context = context;
        this.appItem = appItem;
        this.dialog = moliDialogBuilder;
    }

    @Override
    public final void onClick(View view) {
        String downloadDir = DisplayUtil.getDownloadPath();
        // An empty download path falls back to the app's private files directory.
        boolean useFilesDir = Utility.stringIsEmpty(downloadDir);
        if (useFilesDir) {
            downloadDir = this.context.getFilesDir().getAbsolutePath();
        }
        // Package com.example with version 2.1 gives com.example_2.1.apk. A null version gives
        // com.example_.apk.
        String apkPath = Utility.combinePath(downloadDir, this.appItem.packageName + "_" + (this.appItem.version == null ? "" : this.appItem.version) + ".apk");
        // An APK already on disk skips the download entirely, and no task is registered.
        if (Utility.isFileExists(apkPath)) {
            AnalyticsHelper.onEvent(Utility.getCurrentContext(), "MarketApp_Install", this.appItem.title);
            Utility.installApk(new File(apkPath), Utility.getCurrentContext());
            if (this.dialog != null) {
                Utility.runInUIThread(new DismissDialogTask(this));
                return;
            }
            return;
        }
        // The millisecond clock in the name keeps repeated attempts from sharing one temp file.
        String tmpName = this.appItem.packageName + '_' + System.currentTimeMillis() + ".apk.tmp";
        String tmpPath = Utility.combinePath(downloadDir, tmpName);
        AnalyticsHelper.onEvent(this.context, "MarketApp_Download", this.appItem.title);
        // Without a download directory the file goes to the app's files dir by name only.
        Thread downloadThread = HttpRequest.downloadFile(this.appItem.downloadUrl, useFilesDir ? tmpName : tmpPath, useFilesDir, new ApkDownloadCallback(this, view, tmpPath, apkPath));
        // Registering the task is what makes the download dialogs show the quit prompt instead of
        // just closing.
        AppInstaller.downloadTasks.put(this.appItem.packageName, new DownloadTask(this.appItem, downloadThread, this.dialog, null));
        this.dialog.setButton(R.id.btn_ok, R.string.cancel, new CancelButtonListener(this));
    }
}
