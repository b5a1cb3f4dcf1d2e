/*
 * Refreshes the home page the activity currently holds; before any page has loaded it does
 * nothing.
 */
package com.jalronor.android.activity;

final class HomeRefreshRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeRefreshRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        if (homeActivity.homePage != null) {
            homeActivity.homePage.refresh();
        }
    }
}
