/*
 * Fetches the current video's image in the background and posts it back to the UI thread to fill
 * playItemImageView.
 */
package com.jalronor.android.view;

import android.graphics.Bitmap;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.WebVideo;

/** Fetches the image of the video that starts, shown beside the player while it is that video. */
final class PlayItemInfoTask implements Runnable {
	final FVideoChannelPlayerView view;

	PlayItemInfoTask(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// The video is taken first so that the later check can compare against it.
		final FVideo video = view.currentVideo;
		if (video == null || Utility.stringIsEmpty(video.imageUrl))
			return;
		final Bitmap bitmap = BitmapLoader.loadBitmap(video.imageUrl, WebVideo.getIconPath(video.imageUrl));
		if (bitmap != null)
			view.post(new Runnable() {
				@Override
				public void run() {
					// If another video started while the image loaded, the image is dropped.
					// Reference equality with currentVideo decides this.
					if (video == view.currentVideo)
						view.playItemImageView.setImageBitmap(bitmap);
				}
			});
	}
}
