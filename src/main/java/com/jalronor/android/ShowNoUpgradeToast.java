/*
 * Runs on the UI thread when UpgradeInfoCallback posted no upgrade dialog, and toasts a string
 * resource on its activity.
 */
package com.jalronor.android;

final class ShowNoUpgradeToast implements Runnable {
    final UpgradeInfoCallback callback;

    ShowNoUpgradeToast(UpgradeInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.showToast(callback.activity.getString(2131362004));
    }
}
