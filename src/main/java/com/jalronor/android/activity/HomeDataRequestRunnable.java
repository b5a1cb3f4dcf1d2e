/*
 * Starts the home page load from HomeDataCache.getInstance with the resume task's refresh flag;
 * the HomeDataCallback reaches the activity through this runnable's resumeTask.
 */
package com.jalronor.android.activity;

import com.jalronor.android.feed.HomeDataCache;

final class HomeDataRequestRunnable implements Runnable {
    final HomeResumeRunnable resumeTask;

    HomeDataRequestRunnable(HomeResumeRunnable resumeTask) {
        this.resumeTask = resumeTask;
    }

    @Override
    public final void run() {
        HomeDataCache.getInstance().load(new HomeDataCallback(this), 0, resumeTask.refresh);
    }
}
