/*
 * Maps a video's source site to a drawable id; the url is ignored, so every site gets
 * R.drawable.site_image.
 */
package com.jalronor.android;

/**
 * The image shown for a video's source site.
 */
public final class SiteImageHelper {
	private SiteImageHelper() {
	}

	/** The site's image; every site has the one placeholder. */
	public static int getSiteImageId(String siteUrl) {
		return R.drawable.site_image;
	}
}
