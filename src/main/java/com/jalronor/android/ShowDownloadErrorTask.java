/*
 * Runs on the UI thread after a download error. It closes the download dialog, if there is one,
 * and shows a download failed message with a single OK button.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.MoliDialogBuilder;

final class ShowDownloadErrorTask implements Runnable {
    final ApkDownloadCallback callback;

    ShowDownloadErrorTask(ApkDownloadCallback apkDownloadCallback) {
        this.callback = apkDownloadCallback;
    }

    @Override
    public final void run() {
        // onError posts no separate dismiss task, so this task closes the dialog itself.
        if (this.callback.listener.dialog != null) {
            this.callback.listener.dialog.dismiss();
        }
        Utility.showDialog(new MoliDialogBuilder(this.callback.listener.context, 2130903066).setTitle(R.string.downloading_fail).setConfirmButton(R.string.dialog_ok, null).show(null));
    }
}
