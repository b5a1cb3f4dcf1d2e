/*
 * Calls startDefaultPlayback unless the activity has been released; the check happens at run time,
 * so a late run does not start playback on a released screen.
 */
package com.jalronor.android.activity;

final class HomeLibReadyRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeLibReadyRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        // Starts the default playback: after the home initialization, and again once the native
        // libraries it waits for are loaded.
        if (!homeActivity.isReleased()) {
            homeActivity.startDefaultPlayback();
        }
    }
}
