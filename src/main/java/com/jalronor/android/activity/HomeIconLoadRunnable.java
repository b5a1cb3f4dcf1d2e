/*
 * Loads the home page's background image into the background view; HomeVideoUpdateRunnable queues
 * it through Utility.runInBackground when a page brings a new image.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.BitmapLoader;
import com.jalronor.android.model.WebVideo;

final class HomeIconLoadRunnable implements Runnable {
    final HomeVideoUpdateRunnable updateTask;

    HomeIconLoadRunnable(HomeVideoUpdateRunnable updateTask) {
        this.updateTask = updateTask;
    }

    @Override
    public final void run() {
        // Reads the activity's current homePage rather than the page that triggered the load, and
        // does nothing once the activity is closed or holds no page.
        if (!updateTask.homeActivity.isClosed() && updateTask.homeActivity.homePage != null) {
            updateTask.homeActivity.backgroundView.setScaleType(updateTask.homeActivity.homePage.bgImageScale);
            BitmapLoader.loadImage(updateTask.homeActivity.backgroundView, updateTask.homeActivity.homePage.bgImage, WebVideo.getIconPath(updateTask.homeActivity.homePage.bgImage));
        }
    }
}
