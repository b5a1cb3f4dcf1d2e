/*
 * Passes one background image url to BitmapLoader.loadImage, together with the target view and the
 * cache path from WebVideo.getIconPath.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.BitmapLoader;
import com.jalronor.android.model.WebVideo;

final class HomeBackgroundImageRunnable implements Runnable {
    final HomeActivity homeActivity;
    final String imageUrl;

    HomeBackgroundImageRunnable(HomeActivity activity, String url) {
        this.homeActivity = activity;
        this.imageUrl = url;
    }

    @Override
    public final void run() {
        // Runs in the background: the image is read from its cache file (downloaded first when
        // missing) and shown in the background view on the UI thread.
        if (!homeActivity.isReleased()) {
            BitmapLoader.loadImage(homeActivity.backgroundImage, imageUrl, WebVideo.getIconPath(imageUrl));
        }
    }
}
