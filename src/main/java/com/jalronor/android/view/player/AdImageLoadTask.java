/*
 * One instance serves both threads, and the bitmap field decides which step a run performs.
 */
package com.jalronor.android.view.player;

import android.graphics.Bitmap;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;

/**
 * Runs twice: in the background it loads the player's bottom ad image through the image cache and
 * then posts itself to the UI thread, where it shows the image if the ad view is still there. A
 * failed load shows nothing.
 */
final class AdImageLoadTask implements Runnable {
	final PlayerView playerView;
	private Bitmap bitmap = null;

	AdImageLoadTask(PlayerView playerView) {
		this.playerView = playerView;
	}

	public final void run() {
		// While no bitmap is held, this run is the background load.
		if (bitmap == null) {
			String url = playerView.adBottomUrl;
			// An empty ad URL loads nothing and never reaches the UI thread.
			if (Utility.stringIsEmpty(url))
				return;
			bitmap = BitmapLoader.loadBitmap(url, CacheManager.getCachePath(url, CacheType.Image));
			// Only a loaded bitmap reposts this task; on that second run bitmap is set, so the
			// else branch runs.
			if (bitmap != null)
				Utility.runInUIThread(this);
		} else if (playerView.adImage != null) {
			playerView.adImage.setImageBitmap(bitmap);
		}
	}
}
