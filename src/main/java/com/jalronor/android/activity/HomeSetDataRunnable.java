package com.jalronor.android.activity;

import com.jalronor.android.feed.HomePage;

final class HomeSetDataRunnable implements Runnable {
    final HomeActivity homeActivity;
    final HomePage data;

    HomeSetDataRunnable(HomeActivity activity, HomePage homePage) {
        this.homeActivity = activity;
        this.data = homePage;
    }

    @Override
    public final void run() {
        // Hands the captured page to onHomePageLoaded on whichever thread runs this.
        HomeActivity.onHomePageLoaded(homeActivity, data);
    }
}
