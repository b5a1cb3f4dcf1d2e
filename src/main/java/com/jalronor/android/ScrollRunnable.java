/*
 * Saves a new user header image from source under header_ plus the user id. It then writes two
 * resized copies: one resized to 57 under header_57_, and one at the path and size
 * DelayedScrollRunnable supplies. Finally it announces the change through ObserverManager.
 */
package com.jalronor.android;

import com.belnovio.android.util.ImageResizer;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

final class ScrollRunnable implements Runnable {
    final String source;

    ScrollRunnable(String str) {
        this.source = str;
    }

    @Override
    public final void run() {
        try {
            String combinePath = Utility.combinePath(AppConfig.getUserPath(), new StringBuilder("header_").append(DelayedScrollRunnable.getUserId()).toString());
            String combinePath2 = Utility.combinePath(AppConfig.getUserPath(), "header_57_" + DelayedScrollRunnable.getUserId());
            String headerPath = DelayedScrollRunnable.getHeaderImagePath();
            // Saving must come first, because both resizes read from combinePath.
            DelayedScrollRunnable.saveHeaderImage(this.source, combinePath);
            ImageResizer.resize(combinePath, combinePath2, 57);
            ImageResizer.resize(combinePath, headerPath, DelayedScrollRunnable.getHeaderImageSize());
            // Listeners are told only after all three files are written.
            ObserverManager.getInstance().notify("notify_userinfo_changed", null, null);
            ObserverManager.getInstance().notify("notify_user_headimg_ready", combinePath, combinePath2);
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
