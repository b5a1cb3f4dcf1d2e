/*
 * Filters observer notices down to the stop case, then resets the player view's alpha on the UI
 * thread.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.Utility;
import com.nineoldandroids.view.ViewHelper;

/**
 * Hears the home player's play state (notify_playstate_changed, a Boolean that is true while a
 * video plays). A player that stops is shown at full opacity again, undoing the dimming of an idle
 * player.
 */
final class HomePlayerListener implements MRObserver {
    final HomeActivity homeActivity;

    HomePlayerListener(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void notify(String name, Object sender, Object data) {
        // Every other name returns here, and so does any data that is not Boolean.FALSE: true,
        // null or any other type.
        if (!"notify_playstate_changed".equals(name) || !Boolean.FALSE.equals(data)) {
            return;
        }
        Utility.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // The check is repeated inside the posted task because the activity can be
                // released between the notice and the run.
                if (homeActivity.isReleased()) {
                    return;
                }
                ViewHelper.setAlpha(homeActivity.playerView, 1.0f);
            }
        });
    }
}
