/*
 * Runs action 15 with the stored player mode first, and only then looks up the player's focus
 * view. A null focus view leaves focus where it was.
 */
package com.jalronor.android.activity;

import android.view.View;

final class HomeFocusRunnable implements Runnable {
    final HomeActivity homeActivity;
    final int playerMode;

    HomeFocusRunnable(HomeActivity activity, int mode) {
        homeActivity = activity;
        playerMode = mode;
    }

    @Override
    public final void run() {
        // A view handed focus on (its focus search gave none): the player takes the requested
        // mode and then the focus.
        homeActivity.handleAction(15, null, playerMode);
        View focusView = homeActivity.playerView.getFocusView();
        if (focusView != null) {
            focusView.requestFocus();
        }
    }
}
