package com.jalronor.android.activity;

import com.jalronor.android.feed.HomePage;

final class HomeFeedHistoryRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeFeedHistoryRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        // The feed history changed: the shown page's history tiles take the recent feeds again.
        // The tiles are rebuilt at once only while the home content is on top (container type
        // 1); a covered home shows them with its next rebuild.
        if (homeActivity.isReleased() || !(homeActivity.dataSource instanceof HomePage)) {
            return;
        }
        HomePage page = (HomePage) homeActivity.dataSource;
        page.refreshFeedHistoryTiles();
        if (homeActivity.containerLayout != null && homeActivity.containerLayout.getContainerType() == 1) {
            homeActivity.needsRefresh = true;
            new HomeDataSourceRunnable(homeActivity, page).run();
        }
    }
}
