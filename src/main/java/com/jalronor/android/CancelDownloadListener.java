/*
 * Confirms a cancel from the quit prompt. It closes the owning dialog, interrupts the download
 * thread and drops the package's entry from AppInstaller.downloadTasks.
 */
package com.jalronor.android;

import android.view.View;

final class CancelDownloadListener implements View.OnClickListener {
    final DownloadButtonClickListener listener;

    CancelDownloadListener(DownloadButtonClickListener downloadButtonClickListener) {
        this.listener = downloadButtonClickListener;
    }

    @Override
    public final void onClick(View view) {
        if (this.listener.dialog != null) {
            this.listener.dialog.dismiss();
        }
        DownloadTask downloadTask = AppInstaller.downloadTasks.get(this.listener.appItem.packageName);
        // Either the task or its thread may be absent. The map entry is removed regardless, so the
        // app can be downloaded again.
        if (!(downloadTask == null || downloadTask.thread == null)) {
            downloadTask.thread.interrupt();
        }
        AppInstaller.downloadTasks.remove(this.listener.appItem.packageName);
    }
}
