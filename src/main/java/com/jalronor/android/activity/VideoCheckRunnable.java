/*
 * Runs FVideo.checkVideo; HomeInitTask starts it asynchronously once its caches are filled.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.FVideo;

final class VideoCheckRunnable implements Runnable {
    final HomeInitTask initTask;

    VideoCheckRunnable(HomeInitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public final void run() {
        FVideo.checkVideo();
    }
}
