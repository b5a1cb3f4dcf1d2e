/*
 * Carries one overall percent to the dialog. When the dialog field is null, because the dialog
 * closed or went to the background, the update is dropped.
 */
package com.jalronor.android;

/**
 * Shows the overall download progress of the native libraries in the progress dialog.
 */
final class ProgressUpdateTask implements Runnable {
    final float percent;

    ProgressUpdateTask(float percent) {
        this.percent = percent;
    }

    @Override
    public final void run() {
        if (NativeLibManager.progressDialog != null) {
            NativeLibManager.progressDialog.setProgress(percent);
        }
    }
}
