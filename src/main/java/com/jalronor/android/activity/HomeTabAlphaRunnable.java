package com.jalronor.android.activity;

import com.nineoldandroids.view.ViewHelper;

final class HomeTabAlphaRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeTabAlphaRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        // Dims the player to 0.3 only while it is visible (0) and in mode 2.
        if (homeActivity.playerView != null && homeActivity.playerView.getVisibility() == 0 && homeActivity.playerView.getMode() == 2) {
            ViewHelper.setAlpha(homeActivity.playerView, 0.3f);
        }
    }
}
