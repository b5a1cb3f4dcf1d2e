/*
 * Shows the download failed message when a finished download is missing or under 10 KB. It leaves
 * the download dialog alone, because onCompleted posts ApkDialogDismissRunnable separately.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.MoliDialogBuilder;

final class ShowDownloadFailedDialogTask implements Runnable {
    final ApkDownloadCallback callback;

    ShowDownloadFailedDialogTask(ApkDownloadCallback apkDownloadCallback) {
        this.callback = apkDownloadCallback;
    }

    @Override
    public final void run() {
        Utility.showDialog(new MoliDialogBuilder(this.callback.listener.context, 2130903066).setTitle(R.string.downloading_fail).setConfirmButton(R.string.dialog_ok, null).show(null));
    }
}
