/*
 * Closes an InstallButtonClickListener's dialog. It is posted to the UI thread after an APK that
 * is already downloaded is handed to the installer.
 */
package com.jalronor.android;

final class DismissDialogTask implements Runnable {
    final InstallButtonClickListener listener;

    DismissDialogTask(InstallButtonClickListener installButtonClickListener) {
        this.listener = installButtonClickListener;
    }

    @Override
    public final void run() {
        if (this.listener.dialog != null) {
            this.listener.dialog.dismiss();
        }
    }
}
