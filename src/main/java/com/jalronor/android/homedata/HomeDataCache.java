/*
 * Keeps a single shared HomeData for the home screen, loaded lazily from home.json in the app data
 * folder and refreshed over the network through WebApi.fetchHomeData. requestHomeData throttles
 * passive refreshes by a configured interval. It answers a caller's AsyncRequest straight from the
 * cache when the data was updated within the last 300 seconds. Otherwise it starts a fetch whose
 * URL carries the cached version. updateHistoryTiles fills history-type tiles from
 * FVideoFeedHistory, in tile order.
 */
package com.jalronor.android.homedata;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.WebApi;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoFeedHistory;
import com.jalronor.android.model.TileData;

import java.util.ArrayList;

public final class HomeDataCache {
    /**
     * Eagerly created singleton, so every caller shares the same cache and timestamps.
     */
    private static HomeDataCache instance = new HomeDataCache();
    HomeData cache;
    Object lock = new Object();
    /**
     * Starts at construction time, so a passive call (no AsyncRequest) made soon after class load
     * is held back for a full interval.
     */
    private long lastRequestTime = System.currentTimeMillis();
    /**
     * Epoch milliseconds of the last data update. This class only reads it, in the 300 second
     * freshness check; 0 makes any cache count as stale.
     */
    long lastUpdateTime = 0;

    public static HomeDataCache getInstance() {
        return instance;
    }

    /**
     * Calls initCachedHistory even when tiles is null or empty.
     */
    static void updateHistoryTiles(ArrayList tiles) {
        FVideoFeedHistory.initCachedHistory();
        if (tiles != null && tiles.size() > 0) {
            // Counts only history tiles, so the third history tile in the list gets history entry
            // 2 whatever its overall position.
            int historyIndex = 0;
            for (TileData tile : (ArrayList<TileData>) tiles) {
                if (tile.transferData != null
                        && tile.transferData.type == TileData.TileDataType.FVideoFeedHistory.getValue()) {
                    FVideoFeed feed = FVideoFeedHistory.getFVideoFeed(historyIndex);
                    tile.transferData.value = feed;
                    // A missing history entry clears the tile's title and image, not just its
                    // value.
                    tile.title = feed == null ? null : feed.getTitle();
                    tile.image = feed == null ? null : feed.getImageUrl();
                    historyIndex++;
                }
            }
        }
    }

    static String homeJsonPath() {
        return Utility.combinePath(AppConfig.getAppDataPath(), "home.json");
    }

    public final void requestHomeData(AsyncRequest asyncRequest, Object params, boolean force) {
        // A passive call does nothing while Utility.getContextSize() is zero.
        if (asyncRequest != null || Utility.getContextSize() != 0) {
            // Elapsed time is truncated to whole seconds, so with the default 1380 second interval
            // a passive call goes through only after 23 full minutes.
            if (asyncRequest != null ||
                    ((System.currentTimeMillis() - lastRequestTime) / 1000
                    >= (Utility.getContextSize() == 0 ?
                            AppConfig.getConfigInt("indexdata_interval_service", 10620) :
                            AppConfig.getConfigInt("indexdata_interval", 1380)))) {

                // A file that yields no items leaves cache null, so the disk read is tried again
                // on the next request.
                if (this.cache == null) {
                    String json = Utility.readFile(homeJsonPath());
                    HomeData data = new HomeData(this, json);
                    if (data.getItemCount() > 0) {
                        this.cache = data;
                    }
                }

                // Only callers with an AsyncRequest can be served from memory; force, a null cache
                // or an update older than 300 seconds goes to the network.
                if (asyncRequest != null && !force && cache != null && (System.currentTimeMillis() - lastUpdateTime) / 1000 < 300) {
                    asyncRequest.RequestComplete(params, cache);
                } else {
                    // Reset before the fetch so passive calls made while it runs are throttled
                    // too.
                    this.lastRequestTime = System.currentTimeMillis();
                    WebApi.fetchHomeData(
                            AppConfig.getHomeDataUrl(cache == null ? "" : cache.version),
                            new HomeDataRequestCallback(this, asyncRequest), params);
                }
            }
        }
    }

    public final HomeData getCache() {
        return this.cache;
    }
}
