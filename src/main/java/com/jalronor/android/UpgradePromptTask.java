/*
 * Shows the lib_downloading message and then calls LibDownloadHandler.downloadAll directly, on
 * whatever thread runs the task.
 */
package com.jalronor.android;

/**
 * The player's native libraries are missing or old and not loaded: tells the user they are being
 * downloaded, and downloads them.
 */
final class UpgradePromptTask implements Runnable {
    @Override
    public final void run() {
        DisplayUtil.showMessage(R.string.lib_downloading);
        LibDownloadHandler.downloadAll();
    }
}
