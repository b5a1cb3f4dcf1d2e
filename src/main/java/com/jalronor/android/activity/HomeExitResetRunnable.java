/*
 * Clears exitPending on the activity and nothing else; the delay chosen when posting this task
 * sets how long the window lasts.
 */
package com.jalronor.android.activity;

final class HomeExitResetRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeExitResetRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        // The window for a second back press has passed; the next press starts over.
        homeActivity.exitPending = false;
    }
}
