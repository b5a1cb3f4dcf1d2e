/*
 * Calls onHomeReady once while homeState is 1; readyNotified blocks repeats until
 * HomePostInitRunnable or HomeVideoUpdateRunnable clears it.
 */
package com.jalronor.android.activity;

final class HomeOneTimeInitRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeOneTimeInitRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        if (homeActivity.homeState.getState() == 1 && !homeActivity.readyNotified) {
            HomeActivity.onHomeReady(homeActivity);
            homeActivity.readyNotified = true;
        }
    }
}
