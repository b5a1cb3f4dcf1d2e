/*
 * Refreshes the home UI only while the activity is neither closed nor paused, so a late run leaves
 * a closed or paused screen alone.
 */
package com.jalronor.android.activity;

final class HomeStartupCheckRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeStartupCheckRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        if (!homeActivity.isClosed() && !homeActivity.isPaused()) {
            HomeActivity.refreshUi(homeActivity);
        }
    }
}
