/*
 * Applies a loaded home page to the activity: stores and shows it, refreshes the UI, queues a
 * background image load when the image changed, and ends the loading state.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.feed.HomePage;

final class HomeVideoUpdateRunnable implements Runnable {
    final HomeActivity homeActivity;
    final HomePage data;

    HomeVideoUpdateRunnable(HomeActivity activity, HomePage homePage) {
        this.homeActivity = activity;
        this.data = homePage;
    }

    @Override
    public final void run() {
        // The image reloads only for a non-empty bgImage that differs from the current page's:
        // current "a" with new "b" reloads, new "a" or "" does not; with no current page any
        // non-empty image loads.
        boolean newImage = false;
        if (data != null) {
            if (!Utility.stringIsEmpty(data.bgImage) && (homeActivity.homePage == null || !data.bgImage.equals(homeActivity.homePage.bgImage))) {
                newImage = true;
            }
            homeActivity.homePage = data;
            homeActivity.homeView.setHomePage(data);
            HomeActivity.refreshUi(homeActivity);
            if (newImage) {
                Utility.runInBackground(new HomeIconLoadRunnable(this));
            }
        }
        // A null result with no earlier page leaves homePage null and clears readyNotified.
        if (homeActivity.homePage == null) {
            homeActivity.readyNotified = false;
        }
        if (homeActivity.loadingView != null) {
            homeActivity.hideLoadingView();
        } else {
            homeActivity.showContent();
        }
    }
}
