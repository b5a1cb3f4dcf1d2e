/*
 * Builds the day-list address the same way as ApiConfig.url, but with the shared arguments placed
 * right after '?', since daylist takes no parameters of its own. homeListUrl and webVideoDataUrl
 * return that same address.
 */
package com.jalronor.android.api;

import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

/** The old home's addresses on the content server (serverdomain). */
public final class ServerUrls {

	/** The day lists, each {playlistId, title: its date}, newest first. */
	public static String homeListUrl() {
		return String.format("http://%s/moli20/moli-tv/daylist?%s",
				AppConfig.getConfig("serverdomain", "api.service.example"), AppConfig.getArguments());
	}

	/** One day's videos, as of version dv. */
	public static String playListUrl(int id, String dv) {
		// Appends the URL-encoded version dv with '&' to AppConfig's tvplaylist address for the
		// single id.
		return AppConfig.getTvPlaylistUrl(new Integer[] {id}) + "&dv=" + Utility.encode(dv);
	}

	/** The day lists, fetched apart from a version (DataLoader keeps them). */
	public static String webVideoDataUrl() {
		return homeListUrl();
	}
}
