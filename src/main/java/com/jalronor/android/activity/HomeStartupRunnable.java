/*
 * Returns at once for a released activity; otherwise hideSplash runs before HomeBackgroundStarter,
 * whose run is called directly on this thread.
 */
package com.jalronor.android.activity;

final class HomeStartupRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeStartupRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        // The delayed startup: the splash goes away (if the data has not removed it already),
        // and the home initialization runs in the background, which then starts the default
        // playback.
        if (homeActivity.isReleased()) {
            return;
        }
        // HomeDataSourceRunnable also calls hideSplash, so whichever of the two runs second finds
        // the splash already gone.
        homeActivity.hideSplash();
        new HomeBackgroundStarter(homeActivity).run();
    }
}
