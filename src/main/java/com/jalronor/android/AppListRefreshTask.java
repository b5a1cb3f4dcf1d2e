/*
 * Reports a finished app list refresh to AppInstaller without loading any items.
 */
package com.jalronor.android;

final class AppListRefreshTask implements Runnable {
    AppListRefreshTask() {
    }

    @Override
    public final void run() {
        AppInstaller.onAppListRefreshed();
    }
}
