/*
 * Closes the dialog held by the download callback's listener, and does nothing when that listener
 * has none.
 */
package com.jalronor.android;

final class ApkDialogDismissRunnable implements Runnable {
    final ApkDownloadCallback callback;

    ApkDialogDismissRunnable(ApkDownloadCallback apkDownloadCallback) {
        this.callback = apkDownloadCallback;
    }

    @Override
    public final void run() {
        if (this.callback.listener.dialog != null) {
            this.callback.listener.dialog.dismiss();
        }
    }
}
