package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;

/**
 * A web video. Its images are cached on disk under the image cache, one file per url.
 */
public class WebVideo {

	/**
	 * The local file an image url is cached in, or null for an empty url.
	 */
	public static String getIconPath(String url) {
		if (Utility.stringIsEmpty(url))
			return null;
		return CacheManager.getCachePath(url, CacheType.Image);
	}
}
