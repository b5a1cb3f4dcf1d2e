package com.jalronor.android.activity;

import com.nineoldandroids.view.ViewHelper;

final class HomeTabAlphaRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeTabAlphaRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        // Dims the navigation view to 0.3 only while it is visible (0) and in mode 2.
        if (homeActivity.navigationView != null && homeActivity.navigationView.getVisibility() == 0 && homeActivity.navigationView.getMode() == 2) {
            ViewHelper.setAlpha(homeActivity.navigationView, 0.3f);
        }
    }
}
