/*
 * Dismisses the listener's progress dialog; AppDownloadListener posts it to the UI thread when a
 * download completes.
 */
package com.jalronor.android;

final class DismissDialogRunnable implements Runnable {

    final AppDownloadListener dl;

    DismissDialogRunnable(AppDownloadListener appdownloadlistener) {
        this.dl = appdownloadlistener;
    }

    public final void run() {
        if (dl.progressDialog != null) {
            dl.progressDialog.dismiss();
        }
    }
}
