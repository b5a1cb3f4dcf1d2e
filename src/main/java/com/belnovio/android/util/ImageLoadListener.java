package com.belnovio.android.util;

import android.graphics.Bitmap;

/**
 * Receives an image requested from an image cache. Both calls come on the main thread; bitmap is
 * null when the image could not be loaded.
 */
public interface ImageLoadListener {
	/**
	 * The first result for a request.
	 */
	void onImageLoaded(String key, Bitmap bitmap, String url);

	/**
	 * A later result for the same request, for example after a fresh download replaced the copy
	 * that was delivered first.
	 */
	void onImageRefreshed(String key, Bitmap bitmap, String url);
}
