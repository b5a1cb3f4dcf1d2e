/*
 * When a loading view exists, hides it and shows it again; with no loading view nothing happens.
 */
package com.jalronor.android.activity;

final class HomeLayoutRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeLayoutRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        if (homeActivity.loadingView != null) {
            homeActivity.hideLoadingView();
            homeActivity.showLoadingView();
        }
    }
}
