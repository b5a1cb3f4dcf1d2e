/*
 * Runs on the UI thread when UrlRequestCallback's request fails, and shows the same error string
 * as the empty-result case.
 */
package com.jalronor.android;

final class ShowErrorToastOnError implements Runnable {
    final UrlRequestCallback callback;

    ShowErrorToastOnError(UrlRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.showToast(callback.activity.getString(2131362043));
    }
}
