/*
 * Dismisses the dialog and clears the shared field; does nothing when the dialog was already
 * closed or sent to the background.
 */
package com.jalronor.android;

/**
 * Closes the progress dialog once the native libraries are downloaded.
 */
final class ProgressCompleteTask implements Runnable {
    @Override
    public final void run() {
        if (NativeLibManager.progressDialog != null) {
            NativeLibManager.progressDialog.dismiss();
            NativeLibManager.progressDialog = null;
        }
    }
}
