/*
 * Rebuilds the home tabs from the activity's launch target and type, refreshes and lays them out
 * in that order, then clears readyNotified so HomeOneTimeInitRunnable may call onHomeReady again.
 */
package com.jalronor.android.activity;

final class HomePostInitRunnable implements Runnable {
    final HomeInitTask initTask;

    HomePostInitRunnable(HomeInitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public final void run() {
        HomeActivity.setupTabs(initTask.starter.homeActivity, initTask.starter.homeActivity.launchTarget, initTask.starter.homeActivity.launchType);
        HomeActivity.refreshTabs(initTask.starter.homeActivity);
        HomeActivity.updateTabLayout(initTask.starter.homeActivity);
        initTask.starter.homeActivity.readyNotified = false;
    }
}
