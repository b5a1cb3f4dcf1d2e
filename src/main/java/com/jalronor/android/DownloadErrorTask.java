/*
 * Shows a toast that puts a fixed failure text and the given reason on two lines, using the screen
 * in front.
 */
package com.jalronor.android;

import android.content.Context;

import com.belnovio.android.util.Utility;

/**
 * Tells the user that the player's native libraries could not be downloaded, and why.
 */
final class DownloadErrorTask implements Runnable {
    final String errorMessage;

    DownloadErrorTask(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        Context context = Utility.getCurrentContext();
        // With no screen in front, nothing is shown and the message is lost.
        if (context != null) {
            DisplayUtil.showToast(context, context.getString(R.string.lib_download_failed) + "\n" + errorMessage);
        }
    }
}
