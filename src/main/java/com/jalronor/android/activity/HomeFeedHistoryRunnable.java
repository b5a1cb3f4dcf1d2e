/*
 * Refreshes the history tiles of the page on screen and pushes the change out, either through tab
 * notices or by applying the page again.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.feed.HomePage;

final class HomeFeedHistoryRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeFeedHistoryRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        // The feed history changed: the page's history tiles take the recent feeds again, and
        // each tab shown rebuilds its tiles in place (notify_tabdata_loaded), keeping the tab and
        // the focus. A page without tabs is applied again while the home content is on top
        // (container type 1); a covered home shows them with its next rebuild.
        if (homeActivity.isReleased() || !(homeActivity.dataSource instanceof HomePage)) {
            // Also returns while the shown source is the activity's own loading source, which is
            // not a HomePage.
            return;
        }
        HomePage page = (HomePage) homeActivity.dataSource;
        page.refreshFeedHistoryTiles();
        // Two or more tabs take the notice path; a single tab or none takes the re-apply path.
        if (page.tabs != null && page.tabs.size() >= 2) {
            for (Object tab : page.tabs)
                ObserverManager.getInstance().notify("notify_tabdata_loaded", tab, null);
        } else if (homeActivity.containerLayout != null && homeActivity.containerLayout.getContainerType() == 1) {
            // The flag is required: without it, HomeDataSourceRunnable returns at once for a
            // source that is already shown.
            homeActivity.needsRefresh = true;
            new HomeDataSourceRunnable(homeActivity, page).run();
        }
    }
}
