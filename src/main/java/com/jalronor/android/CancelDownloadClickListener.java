/*
 * Cancel handler for a download dialog. It dismisses the owner's dialog, interrupts the download
 * thread stored under the app's package name, and removes that entry from
 * AppInstaller.downloadTasks.
 */
package com.jalronor.android;

import android.view.View;

final class CancelDownloadClickListener implements View.OnClickListener {

    final AppDownloadClickListener owner;

    CancelDownloadClickListener(AppDownloadClickListener appdownloadclicklistener) {
        this.owner = appdownloadclicklistener;
    }

    public final void onClick(View view) {
        if (this.owner.dialog != null) {
            this.owner.dialog.dismiss();
        }
        DownloadTask downloadtask = AppInstaller.downloadTasks.get(this.owner.appItem.packageName);
        if (downloadtask != null && downloadtask.thread != null) {
            downloadtask.thread.interrupt();
        }
        // The remove runs even when no task or thread was found, so a stale entry is still
        // cleared.
        AppInstaller.downloadTasks.remove(this.owner.appItem.packageName);
    }
}
