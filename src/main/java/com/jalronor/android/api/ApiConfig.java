/*
 * Builds request addresses as plain strings. Server-specific ones go through url(), which joins
 * the serverdomain host, the fixed moli20/moli-tv path, the endpoint with its query, and
 * AppConfig.getArguments(). The others are taken as they are from AppConfig.
 */
package com.jalronor.android.api;

import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.util.Map;

/**
 * The addresses of the web video, category and channel screens on the content server
 * (serverdomain). Those AppConfig already names (filter conditions, video intro, images) are
 * taken from it.
 */
public final class ApiConfig {
	/** Videos per page of the category and star lists. */
	public static int getPageSize() {
		// Fixed at 20. It fills the size parameter of both videolist and searchstar.
		return 20;
	}

	private static String url(String pathAndQuery) {
		// The endpoint must already carry a query after '?', because the shared arguments are
		// joined with '&'. For example, channel?cid=5 becomes .../moli-tv/channel?cid=5& followed
		// by the arguments.
		return String.format("http://%s/moli20/moli-tv/%s&%s", AppConfig.getConfig("serverdomain", "api.service.example"),
				pathAndQuery, AppConfig.getArguments());
	}

	/** The filter conditions of a category. */
	public static String getNavConditionUrl(int categoryId) {
		return AppConfig.getTvFilterUrl(categoryId);
	}

	/** A page of a category's videos with the chosen values of its conditions (param name to value). */
	public static String getVideoListUrl(int categoryId, Map conditions, int page) {
		StringBuilder query = new StringBuilder();
		// Keys and values are URL-encoded, and entries with an empty value are skipped, so a
		// cleared condition is left out of the query.
		for (Object key : conditions.keySet()) {
			String value = (String) conditions.get(key);
			if (!Utility.stringIsEmpty(value))
				query.append('&').append(Utility.encode((String) key)).append('=').append(Utility.encode(value));
		}
		// Category 3, page 2 and conditions {type: 1} give
		// videolist?_channel=3&page=2&size=20&type=1.
		return url(String.format("videolist?_channel=%d&page=%d&size=%d%s", categoryId, page, getPageSize(), query));
	}

	public static String getVideoInfoUrl(int videoId) {
		return AppConfig.getVideoIntroUrl(videoId);
	}

	public static String getVideoIconUrl(int videoId) {
		return AppConfig.getImageUrl(videoId);
	}

	/** The episodes of one collection of a video. */
	public static String getEpisodeListUrl(int videoId, int collectionId) {
		return url(String.format("episodes?vid=%d&cid=%d", videoId, collectionId));
	}

	/** Up to count videos like the given one. */
	public static String getRelatedUrl(int videoId, int count) {
		return url(String.format("related?vid=%d&count=%d", videoId, count));
	}

	/** A page of the videos a star plays in or directs. */
	public static String getStarSearchUrl(String star, int page) {
		// The star name is free text, so it is encoded before it goes into the query.
		return url(String.format("searchstar?star=%s&page=%d&size=%d", Utility.encode(star), page, getPageSize()));
	}

	/** A short-video channel with its navs. */
	public static String getChannelUrl(int channelId) {
		return url(String.format("channel?cid=%d", channelId));
	}

	/** A page of a channel's videos under one nav; pages are given by the id the page before names. */
	public static String getChannelVideosUrl(int channelId, int navId, long pageId) {
		return url(String.format("channelvideos?cid=%d&nid=%d&pageid=%d", channelId, navId, pageId));
	}

	/** A page of short videos with its tiles (channels and videos) on its first page. */
	public static String getPageUrl(int pageType, long pageId) {
		return url(String.format("page?index=%d&pageid=%d", pageType, pageId));
	}
}
