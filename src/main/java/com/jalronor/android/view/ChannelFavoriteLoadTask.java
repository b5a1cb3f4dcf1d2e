/*
 * Gathers favorite videos, favorite feeds and recent history feeds from local storage. It then
 * hands all three to LoadFavoritesTask on the UI thread for the channel view.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.FVideoFavorite;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoFeedFavorite;
import com.jalronor.android.model.FVideoFeedHistory;
import com.jalronor.android.model.FVideoPage;

import java.util.ArrayList;

final class ChannelFavoriteLoadTask implements Runnable {
    final MoliMineChannelView channelView;

    ChannelFavoriteLoadTask(MoliMineChannelView moliMineChannelView) {
        channelView = moliMineChannelView;
    }

    @Override
    public final void run() {
        FVideoPage moviePages = FVideoFavorite.getVideoInFavorite();
        ArrayList fVideoFeeds = FVideoFeedFavorite.getFVideoFeedInFavorite();
        ArrayList feedHistories = new ArrayList();
        ArrayList feedHistoryFromDB = FVideoFeedHistory.getHistoryFromDB();
        // At most the six most recent history entries are loaded
        int count = feedHistoryFromDB.size() >= 6 ? 6 : feedHistoryFromDB.size();
        for (int i = 0; i < count; i++) {
            // Each history row carries only a feed id, so the full feed is looked up by fid. Ten
            // stored entries give six lookups; four entries give four.
            feedHistories.add(FVideoFeed.getFVideoFeedFromDB(((FVideoFeedHistory) feedHistoryFromDB.get(i)).fid));
        }
        channelView.scrollView.loadInBackground();
        Utility.runInUIThread(new LoadFavoritesTask(this, moviePages, fVideoFeeds, feedHistories));
    }
}
