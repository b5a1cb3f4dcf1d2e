/*
 * Runs on the UI thread when UrlRequestCallback gets a null or non-string result, and toasts an
 * error string on its activity.
 */
package com.jalronor.android;

final class ShowErrorToastOnComplete implements Runnable {
    final UrlRequestCallback callback;

    ShowErrorToastOnComplete(UrlRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.showToast(callback.activity.getString(2131362043));
    }
}
