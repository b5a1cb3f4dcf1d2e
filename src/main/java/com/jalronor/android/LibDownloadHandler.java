/*
 * downloadAll starts each download with NativeLibManager.listener as its listener. The progress
 * and finish callbacks read NativeLibManager's libs, downloadProgress and updating under
 * NativeLibManager.lock, the same lock downloadAll holds while starting the downloads.
 */
package com.jalronor.android;

import com.jalronor.android.model.LibData;

/**
 * Sums the downloads of NativeLibManager.libs: shows their overall progress and, once every library
 * is completed, lets NativeLibManager install them.
 */
final class LibDownloadHandler implements LibDownloadListener {

    /**
     * Downloads every library that needs an upgrade and is not completed yet; the others count as
     * completed. With nothing to download NativeLibManager finishes at once.
     */
    static void downloadAll() {
        boolean started = false;
        synchronized (NativeLibManager.lock) {
            for (int i = 0; i < NativeLibManager.libs.size(); i++) {
                LibData libData = (LibData) NativeLibManager.libs.get(i);
                if (libData.needUpgrade() && !libData.isCompleted) {
                    // Entering the library at 0 makes it count in the progress average from the
                    // start.
                    NativeLibManager.downloadProgress.put(libData.libName, 0);
                    NativeLibManager.downloadLib(libData, NativeLibManager.listener);
                    started = true;
                } else {
                    libData.isCompleted = true;
                }
            }
        }
        if (!started) {
            NativeLibManager.onDownloadFinished();
        }
    }

    @Override
    public final void onProgress(LibData libData, int progress) {
        synchronized (NativeLibManager.lock) {
            int count = NativeLibManager.downloadProgress.size();
            // An empty map means nothing was started, and returning here keeps count from being a
            // zero divisor.
            if (count == 0) {
                return;
            }
            // The reporting library counts with its live value and every other library with its
            // entry in downloadProgress. For example, two libraries, this one at 60 and the other
            // entered at 0, give (60 + 0) / 2 = 30.
            int sum = progress;
            for (Object key : NativeLibManager.downloadProgress.keySet()) {
                if (!libData.libName.equals(key)) {
                    sum += (Integer) NativeLibManager.downloadProgress.get(key);
                }
            }
            NativeLibManager.updateProgress(progress, (float) sum / count, libData.libName);
        }
    }

    /**
     * The last library to finish ends the update; onDownloadFinished clears updating, so it runs
     * once.
     */
    @Override
    public final void onFinished(LibData libData) {
        synchronized (NativeLibManager.lock) {
            if (NativeLibManager.updating && NativeLibManager.isAllDownloaded()) {
                NativeLibManager.onDownloadFinished();
            }
        }
    }
}
