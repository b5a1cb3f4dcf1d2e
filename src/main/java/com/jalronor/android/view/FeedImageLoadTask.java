/*
 * Loads a feed cover bitmap from its URL, using the image cache path from CacheManager, then hands
 * the result to the UI thread. A bitmap goes to FeedBitmapShowTask, which shows it only if the
 * cover's tag still matches this URL.
 */
package com.jalronor.android.view;

import android.graphics.Bitmap;
import android.view.View;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;

final class FeedImageLoadTask implements Runnable {
	final MoliFVideoFeedDetailView view;
	final String url;

	FeedImageLoadTask(MoliFVideoFeedDetailView detailView, String url) {
		this.view = detailView;
		this.url = url;
	}

	@Override
	public final void run() {
		String cachePath = CacheManager.getCachePath(this.url, CacheType.Image);
		Bitmap bitmap = BitmapLoader.loadBitmap(this.url, cachePath);
		// Once the view is no longer ready for notifications, a loaded bitmap is recycled at once,
		// since no task will be posted to display it.
		if (!this.view.readyForNotify) {
			if (bitmap == null) return;
			bitmap.recycle();
			return;
		}
		// A failed load hides the cover while it still shows this URL; changes go through the UI
		// thread.
		if (bitmap == null) {
			Utility.runInUIThread(new Runnable() {
				@Override
				public void run() {
					if (url.equals(view.coverImage.getTag()))
						view.coverImage.setVisibility(View.GONE);
				}
			});
		} else {
			Utility.runInUIThread(new FeedBitmapShowTask(this, bitmap));
		}
	}
}
