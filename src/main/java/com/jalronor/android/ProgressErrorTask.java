/*
 * Takes the same steps as ProgressCompleteTask: dismisses the dialog if it is still held and
 * clears the field, so later tasks skip it.
 */
package com.jalronor.android;

/**
 * Closes the progress dialog when a native library could not be downloaded; DownloadErrorTask
 * tells why.
 */
final class ProgressErrorTask implements Runnable {
    @Override
    public final void run() {
        if (NativeLibManager.progressDialog != null) {
            NativeLibManager.progressDialog.dismiss();
            NativeLibManager.progressDialog = null;
        }
    }
}
