/*
 * Runs on the UI thread when the upgrade-info request fails, and toasts an error string resource
 * on the callback's activity.
 */
package com.jalronor.android;

final class ShowUpgradeErrorToast implements Runnable {
    final UpgradeInfoCallback callback;

    ShowUpgradeErrorToast(UpgradeInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.showToast(callback.activity.getString(2131362005));
    }
}
