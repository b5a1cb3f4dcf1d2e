/*
 * Loads each library in LIB_NAMES order and announces readiness only when
 * NativeLibManager.allLoaded agrees. It then checks under NativeLibManager.lock whether any
 * library still needs an upgrade, and starts the downloads outside the lock through
 * LibDownloadHandler.downloadAll.
 */
package com.jalronor.android;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.LibData;

/**
 * Loads the native libraries (a library that cannot be loaded stays unloaded) and announces
 * "notify_lib_ready" once all are. Libraries that have a newer version are then downloaded in the
 * background, to be swapped in at the next load; without any, the update ends here.
 */
final class LibLoadTask implements Runnable {
    static final String[] LIB_NAMES = {"ffmpeg", "anchor3jni"};

    @Override
    public final void run() {
        for (String lib : LIB_NAMES) {
            try {
                NativeLibManager.loadLib(lib);
            } catch (Throwable e) {
                Utility.LogD("Debug", "loadLib " + lib + " failed: " + e);
            }
        }
        if (NativeLibManager.allLoaded()) {
            ObserverManager.getInstance().notify("notify_lib_ready", null, null);
        }

        boolean download = false;
        synchronized (NativeLibManager.lock) {
            if (NativeLibManager.libs != null) {
                for (int i = 0; i < NativeLibManager.libs.size(); i++) {
                    LibData libData = (LibData) NativeLibManager.libs.get(i);
                    if (libData.needUpgrade() && !libData.isCompleted) {
                        download = true;
                    }
                }
            }
        }
        if (download) {
            LibDownloadHandler.downloadAll();
        } else {
            // With nothing to download, the update ends here, because no onFinished callback will
            // come to end it.
            NativeLibManager.updating = false;
        }
    }
}
