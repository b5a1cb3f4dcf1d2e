/*
 * Does nothing if the container layout is null or another container type is on top. Only type 1
 * leads to action 35, with the activity and a null argument.
 */
package com.jalronor.android.activity;

final class HomeBackRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeBackRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        // Back on the home screen (container type 1 on top): home data that changed while it
        // was covered is opened now (action 35).
        if (homeActivity.containerLayout != null && homeActivity.containerLayout.getContainerType() == 1) {
            homeActivity.handleAction(35, homeActivity, null);
        }
    }
}
