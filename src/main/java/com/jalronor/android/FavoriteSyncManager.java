/*
 * Every method builds its URL from AppConfig and sends a GET without waiting for or reading the
 * answer, so callers return at once and the local change never depends on the server. Favorite
 * changes go straight to HttpRequest.asyncGet, while history changes are wrapped in runnables
 * handed to Utility.runInBackground.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

/**
 * Mirrors local favorite and play-history changes to the user server. Each change is one
 * fire-and-forget request; a failed request is not retried.
 */
public final class FavoriteSyncManager {

	public static void onVideoFavoriteAdded(int id) {
		HttpRequest.asyncGet(AppConfig.getFavVideoUrl(id));
	}

	public static void onVideoFavoriteDeleted(int id) {
		HttpRequest.asyncGet(AppConfig.getDelFavVideoUrl(id));
	}

	public static void onVideoFavoritesCleared() {
		HttpRequest.asyncGet(AppConfig.getClearFavVideosUrl());
	}

	public static void onFeedFavoriteAdded(String fid) {
		HttpRequest.asyncGet(AppConfig.getFavFeedUrl(fid));
	}

	public static void onFeedFavoriteDeleted(String fid) {
		HttpRequest.asyncGet(AppConfig.getDelFavFeedUrl(fid));
	}

	public static void onFeedFavoritesCleared() {
		HttpRequest.asyncGet(AppConfig.getClearFavFeedsUrl());
	}

	/**
	 * Reports the video played from feed fid, with the position it reached.
	 */
	public static void onHistoryInserted(String fid, int id, int position) {
		// fid is passed through Utility.checkNullString first; id and position go into the
		// runnable unchanged.
		Utility.runInBackground(new AsyncGetRunnable(Utility.checkNullString(fid), id, position));
	}

	public static void onHistoryCleared() {
		Utility.runInBackground(new AsyncGetDefaultRunnable());
	}
}
