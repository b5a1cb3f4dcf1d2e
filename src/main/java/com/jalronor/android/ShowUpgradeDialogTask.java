/*
 * Carries the version, message and download URL chosen by checkUpgrade onto the UI thread. It
 * opens the automatic form of the upgrade dialog, which has the later and ignore-version buttons.
 */
package com.jalronor.android;

final class ShowUpgradeDialogTask implements Runnable {
    final int versionCode;
    final String message;
    final String url;

    ShowUpgradeDialogTask(int versionCode, String message, String url) {
        this.versionCode = versionCode;
        this.message = message;
        this.url = url;
    }

    @Override
    public final void run() {
        UpgradeDialogHelper.showUpgradeDialog(this.versionCode, this.message, this.url, false);
    }
}
