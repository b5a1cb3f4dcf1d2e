/*
 * Shows download progress on the OK button of the view the install listener was tapped from, as
 * the downloading label followed by, for example, 42%.
 */
package com.jalronor.android;

import android.widget.Button;

final class UpdateProgressTextTask implements Runnable {
    final ApkDownloadCallback callback;
    final int progress;

    UpdateProgressTextTask(ApkDownloadCallback apkDownloadCallback, int i) {
        this.callback = apkDownloadCallback;
        this.progress = i;
    }

    @Override
    public final void run() {
        // The dialog, the view and the button lookup can each be missing, so every one is checked.
        if (this.callback.listener.dialog != null && this.callback.view != null) {
            Button button = (Button) this.callback.view.findViewById(R.id.btn_ok);
            if (button != null) {
                button.setText(this.callback.listener.context.getString(R.string.downloading) + this.progress + "%");
            }
        }
    }
}
