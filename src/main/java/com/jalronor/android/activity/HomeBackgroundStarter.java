/*
 * Starts the home screen's start-up work by handing a HomeInitTask to Utility.runInBackground; the
 * task reaches the activity back through this starter.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;

final class HomeBackgroundStarter implements Runnable {
    final HomeActivity homeActivity;

    HomeBackgroundStarter(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        Utility.runInBackground(new HomeInitTask(this));
    }
}
