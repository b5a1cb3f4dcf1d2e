/*
 * Releases the home activity's resources without finishing it, unlike HomeExitRunnable, which also
 * finishes.
 */
package com.jalronor.android.activity;

final class HomeCleanupRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeCleanupRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        HomeActivity.releaseResources(homeActivity);
    }
}
