/*
 * Posted after a failed app list fetch; it only reports that the refresh has ended.
 */
package com.jalronor.android;

final class AppListRefreshErrorTask implements Runnable {
    AppListRefreshErrorTask() {
    }

    @Override
    public final void run() {
        AppInstaller.onAppListRefreshed();
    }
}
