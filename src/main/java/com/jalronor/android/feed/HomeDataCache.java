/*
 * Keeps the home page data in memory and in home.json, and refreshes it from the network at
 * limited intervals. load reads the file once while nothing is held, then either fetches through
 * HttpLoader with a HomeDataCallback or answers from memory. The callback swaps data under lock
 * and rewrites the file. refreshFeedHistoryTiles fills history tiles from FVideoFeedHistory.
 */
package com.jalronor.android.feed;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.HttpLoader;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoFeedHistory;
import com.jalronor.android.model.TileData;

import java.util.ArrayList;

public final class HomeDataCache {
	HomePage data;
	/**
	 * Guards the data replacement and the file write done in HomeDataCallback.
	 */
	Object lock = new Object();
	/**
	 * Starts at construction time, so a load without a callback waits a full interval before its
	 * first fetch.
	 */
	private long lastRequestTime = System.currentTimeMillis();
	/**
	 * 0 means never fetched, so the 300-second freshness check passes on the first load.
	 */
	long lastFetchTime = 0L;
	private static HomeDataCache INSTANCE = new HomeDataCache();
	public static HomeDataCache getInstance() { return INSTANCE; }

	/**
	 * The page held now (read from home.json or fetched), or null before the first load.
	 */
	public final HomePage getCache() {
		return this.data;
	}

	// Fills the feed-history tiles, in order, with the recently watched feeds.
	static void refreshFeedHistoryTiles(ArrayList list) {
		FVideoFeedHistory.initCachedHistory();
		if (list != null && list.size() > 0) {
			int historyIndex = 0;
			for (TileData tile : (ArrayList<TileData>) list) {
				if (tile.transferData != null
						&& tile.transferData.type == TileData.TileDataType.FVideoFeedHistory.getValue()) {
					FVideoFeed historyFeed = FVideoFeedHistory.getFVideoFeed(historyIndex);
					tile.transferData.value = historyFeed;
					tile.title = historyFeed == null ? null : historyFeed.getTitle();
					tile.image = historyFeed == null ? null : historyFeed.getImageUrl();
					historyIndex++;
				}
			}
		}
	}

	static String getHomeFilePath() {
		return Utility.combinePath(AppConfig.getAppDataPath(), "home.json");
	}

	public final void load(AsyncRequest asyncRequest, Object context, boolean forceRefresh) {
		// Without a callback, this proceeds only when getContextSize is non-zero and at least the
		// indexdata_interval setting, in seconds, has passed since the last request.
		if (asyncRequest != null || Utility.getContextSize() != 0) {
			if (asyncRequest != null || (System.currentTimeMillis() - this.lastRequestTime) / 1000L >= (Utility.getContextSize() == 0 ? (long) AppConfig.getConfigInt("indexdata_interval_service", 10620) : (long) AppConfig.getConfigInt("indexdata_interval", 1380))) {
				// The disk copy is taken only if it has tiles, so an empty or missing file leaves
				// data null and forces a fetch.
				if (this.data == null) {
					HomePage homePage = new HomePage(this, Utility.readFile(getHomeFilePath()));
					if (homePage.getTileCount() > 0) {
						this.data = homePage;
					}
				}

				// Fetches when there is no callback, a forced refresh, no data, or the last
				// successful fetch is 300 seconds old or more; otherwise the callback gets the
				// held data at once. The held data's timestamp goes into the URL.
				if (asyncRequest == null || forceRefresh || this.data == null || (System.currentTimeMillis() - this.lastFetchTime) / 1000L >= 300L) {
					this.lastRequestTime = System.currentTimeMillis();
					HttpLoader.requestHomeText(AppConfig.getHomeUrl(this.data == null ? "" : this.data.timestamp), new HomeDataCallback(this, asyncRequest), context);
				} else {
					asyncRequest.RequestComplete(context, this.data);
				}
			}
		}
	}
}
