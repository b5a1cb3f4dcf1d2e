package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;

final class HomeResumeRunnable implements Runnable {
    final HomeActivity homeActivity;

    final boolean refresh;

    HomeResumeRunnable(HomeActivity activity, boolean refresh) {
        this.homeActivity = activity;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        // Shows the loading view if there is none, otherwise records the refresh time; the data
        // load then runs in the background with the refresh flag.
        if (homeActivity.loadingView == null) {
            homeActivity.showLoadingView();
        } else {
            homeActivity.lastRefreshTime = System.currentTimeMillis();
        }
        Utility.runInBackground(new HomeDataRequestRunnable(this));
    }
}
