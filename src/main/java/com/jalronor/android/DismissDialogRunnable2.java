package com.jalronor.android;

final class DismissDialogRunnable2 implements Runnable {
    final ApkDownloadCallback callback;

    DismissDialogRunnable2(ApkDownloadCallback apkDownloadCallback) {
        this.callback = apkDownloadCallback;
    }

    @Override
    public final void run() {
        if (this.callback.listener.dialog != null) {
            this.callback.listener.dialog.dismiss();
        }
    }
}
