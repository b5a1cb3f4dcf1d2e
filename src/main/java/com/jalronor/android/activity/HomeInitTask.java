/*
 * Start-up work for the home screen: it fills the favorite and history caches for feeds and
 * videos, then starts a video check and finally posts HomeLibReadyRunnable to the activity's
 * handler.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.FVideoFavorite;
import com.jalronor.android.model.FVideoFeedFavorite;
import com.jalronor.android.model.FVideoFeedHistory;
import com.jalronor.android.model.FVideoHistory;

final class HomeInitTask implements Runnable {
    final HomeBackgroundStarter starter;

    HomeInitTask(HomeBackgroundStarter starter) {
        this.starter = starter;
    }

    @Override
    public final void run() {
        FVideoFeedFavorite.initCachedFavorite();
        FVideoFeedHistory.initCachedHistory();
        FVideoFavorite.initCachedFavorite();
        FVideoHistory.initCachedHistory();
        Utility.runInBackgroundAsync(new VideoCheckRunnable(this));
        // Then the default playback (or the feed handed over at launch) starts on the handler's
        // thread.
        if (starter.homeActivity.handler != null) {
            // Skipped when the activity has no handler, so then nothing follows the cache loads
            // and the video check.
            starter.homeActivity.handler.post(new HomeLibReadyRunnable(starter.homeActivity));
        }
    }
}
