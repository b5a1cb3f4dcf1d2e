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
        // These caches are loaded on the background thread before any ready notification.
        FVideoFeedFavorite.initCachedFavorite();
        FVideoFeedHistory.initCachedHistory();
        FVideoFavorite.initCachedFavorite();
        FVideoHistory.initCachedHistory();
        // The video check runs asynchronously and is not waited on.
        Utility.runInBackgroundAsync(new VideoCheckRunnable(this));
        // Launch types 1 to 3 with a target and a handler hand tab setup to the handler; every
        // other case signals ready at once.
        if (starter.homeActivity.launchTarget != null && (starter.homeActivity.launchType == 1 || starter.homeActivity.launchType == 2 || starter.homeActivity.launchType == 3) && starter.homeActivity.handler != null) {
            if (starter.homeActivity.handler != null) {
                starter.homeActivity.handler.post(new HomePostInitRunnable(this));
            }
        } else {
            HomeActivity.onHomeReady(starter.homeActivity);
            starter.homeActivity.readyNotified = true;
        }
    }
}
