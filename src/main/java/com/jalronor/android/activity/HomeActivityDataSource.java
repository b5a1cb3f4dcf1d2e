/*
 * Links the home screen to HomeDataCache. load asks the cache, and the cache answers through this
 * object's AsyncRequest methods. Each answer hands a page, or null on error, to
 * HomeActivity.onHomePageLoaded unless the activity has been released.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.feed.HomeDataCache;
import com.jalronor.android.feed.HomePage;
import com.jalronor.android.homedata.HomeDataSource;

/**
 * The data source the home screen opens first. It has no videos or feeds of its own: opening it
 * loads the home page through the shared cache (home.json, then the server), and the page opens
 * in the activity when it arrives. A page already on disk is opened at once, before the server
 * answers.
 */
final class HomeActivityDataSource extends HomeDataSource implements AsyncRequest {
    final HomeActivity homeActivity;

    HomeActivityDataSource(HomeActivity activity) {
        homeActivity = activity;
    }

    // Starts the load; runs on the UI thread when the source is opened.
    final void load() {
        // The load starts before the cached page is read. The disk copy opens only while the
        // activity shows no source yet, so it never replaces data already on screen.
        HomeDataCache.getInstance().load(this, null, false);
        HomePage cached = HomeDataCache.getInstance().getCache();
        if (cached != null && homeActivity.dataSource == null) {
            HomeActivity.onHomePageLoaded(homeActivity, cached);
        }
    }

    @Override
    public final void RequestComplete(Object context, Object result) {
        // The cache hands over the page it holds (null when there is none).
        if (!homeActivity.isReleased() && result instanceof HomePage) {
            HomeActivity.onHomePageLoaded(homeActivity, (HomePage) result);
        }
    }

    @Override
    public final void RequestError(Object context, int errorCode, String errorMessage) {
        // An error still reports null, so the activity hears back from every load that fails.
        if (!homeActivity.isReleased()) {
            HomeActivity.onHomePageLoaded(homeActivity, null);
        }
    }
}
