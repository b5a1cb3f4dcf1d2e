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
        // Shows the loading popup; the data load then runs in the background with the refresh
        // flag.
        homeActivity.showLoadingPopupSafely();
        Utility.runInBackground(new HomeDataRequestRunnable(this));
    }
}
