/*
 * Leaves the home screen: releaseResources runs first and finish second, so cleanup is done before
 * the activity is asked to close.
 */
package com.jalronor.android.activity;

final class HomeExitRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeExitRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        HomeActivity.releaseResources(homeActivity);
        homeActivity.finish();
    }
}
