/*
 * Gates the old home on the native libraries, and prefetches lists into the cache in the
 * background.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;

/** What the old home waits for before it loads its lists, and its loads kept for later. */
public final class DataLoader {

	/** The player's libraries are loaded (notify_lib_ready has been sent). */
	public static boolean isReady() {
		return NativeLibManager.allLoaded();
	}

	/** Fetches url in the background and keeps the answer in the cache of the type, under the url. */
	public static void load(final String url, final CacheType type) {
		Utility.runInBackgroundAsync(new Runnable() {
			@Override
			public void run() {
				String text = HttpRequest.httpRequestString(url);
				// A null answer writes nothing, leaving any earlier cache entry in place.
				if (text != null)
					CacheManager.writeCache(url, text, type);
			}
		});
	}
}
