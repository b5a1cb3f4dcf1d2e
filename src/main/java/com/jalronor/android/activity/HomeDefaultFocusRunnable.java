/*
 * Gives focus to the navigation view's selected item; when no item is selected the run does
 * nothing.
 */
package com.jalronor.android.activity;

final class HomeDefaultFocusRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeDefaultFocusRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        if (homeActivity.navigationView.getSelectedView() != null) {
            homeActivity.navigationView.getSelectedView().requestFocus();
        }
    }
}
