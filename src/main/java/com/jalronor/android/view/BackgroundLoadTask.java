/*
 * Reads the player's current item and loads its image url into the given ImageView.
 */
package com.jalronor.android.view;

import android.widget.ImageView;

import com.belnovio.android.util.BitmapLoader;
import com.jalronor.android.model.FVideo;

/** Loads the playing video's image into the info overlay's background (run in the background). */
final class BackgroundLoadTask implements Runnable {
	final IndexPlayerView view;
	final ImageView imageView;

	BackgroundLoadTask(IndexPlayerView view, ImageView imageView) {
		this.view = view;
		this.imageView = imageView;
	}

	@Override
	public final void run() {
		Object item = view.playList == null ? null : view.playList.getCurrentItem();
		// An item that is not an FVideo, or no play list at all, leaves the image untouched.
		if (item instanceof FVideo)
			BitmapLoader.loadImage(imageView, ((FVideo) item).imageUrl, null);
	}
}
