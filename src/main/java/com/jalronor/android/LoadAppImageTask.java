/*
 * Loads an app's image from its URL into an ImageView. It passes the path CacheManager assigns to
 * that URL as an image, so the cache location depends only on the URL.
 */
package com.jalronor.android;

import android.widget.ImageView;

import com.belnovio.android.util.BitmapLoader;
import com.jalronor.android.model.AppItem;

final class LoadAppImageTask implements Runnable {
    final ImageView imageView;
    final AppItem appItem;

    LoadAppImageTask(ImageView imageView, AppItem appItem) {
        this.imageView = imageView;
        this.appItem = appItem;
    }

    @Override
    public final void run() {
        BitmapLoader.loadImage(this.imageView, this.appItem.imageUrl, CacheManager.getCachePath(this.appItem.imageUrl, CacheType.Image));
    }
}
