/*
 * Opens the library progress dialog first, then starts every pending native library download
 * through LibDownloadHandler.
 */
package com.jalronor.android;

/**
 * The user asked for the native libraries: downloads them with the progress dialog shown.
 */
final class ForceUpgradeTask implements Runnable {
    @Override
    public final void run() {
        NativeLibManager.showProgressDialog();
        LibDownloadHandler.downloadAll();
    }
}
