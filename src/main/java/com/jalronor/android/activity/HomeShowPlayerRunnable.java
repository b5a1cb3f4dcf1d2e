/*
 * Asks playerView for its focus view at run time, so the view for the new mode is found; a null
 * result leaves focus unchanged.
 */
package com.jalronor.android.activity;

import android.view.View;

final class HomeShowPlayerRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeShowPlayerRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        // Runs after the player has switched to its shown mode: focus moves into the player.
        View focusView = homeActivity.playerView.getFocusView();
        if (focusView != null) {
            focusView.requestFocus();
        }
    }
}
