/*
 * Describes one in-flight download that AppInstaller.downloadTasks holds by package name; the
 * cancel handlers interrupt its thread. In the constructor, confirmDialog comes before
 * progressDialog.
 */
package com.jalronor.android;

import com.jalronor.android.model.AppItem;
import com.jalronor.android.view.widget.MoliDialogBuilder;

final class DownloadTask {

    public AppItem item;
    public Thread thread;
    public MoliDialogBuilder progressDialog;
    public MoliDialogBuilder confirmDialog;

    public DownloadTask(AppItem appItem, Thread thread, MoliDialogBuilder confirmDialog, MoliDialogBuilder progressDialog) {
        this.item = appItem;
        this.thread = thread;
        this.progressDialog = progressDialog;
        this.confirmDialog = confirmDialog;
    }
}
