/*
 * Reports an "AppInvoke" analytics event carrying the launching app's name; LauncherStartRunnable
 * posts it 500 ms after a self launch or when there is no app session.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;

final class LaunchAnalyticsRunnable implements Runnable {
    final LauncherStartRunnable launchTask;
    final String appName;

    LaunchAnalyticsRunnable(LauncherStartRunnable launchTask, String appName) {
        this.launchTask = launchTask;
        this.appName = appName;
    }

    @Override
    public final void run() {
        AnalyticsHelper.onEvent(Utility.getCurrentContext(), "AppInvoke", appName);
    }
}
