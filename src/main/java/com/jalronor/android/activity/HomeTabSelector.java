/*
 * Selects the tab at tabIndex and only then focuses the navigation view's selected item, so focus
 * lands on whatever is selected after the switch.
 */
package com.jalronor.android.activity;

final class HomeTabSelector implements Runnable {
    final HomeActivity homeActivity;
    final int tabIndex;

    HomeTabSelector(HomeActivity activity, int index) {
        homeActivity = activity;
        tabIndex = index;
    }

    @Override
    public final void run() {
        HomeActivity.selectTab(homeActivity, tabIndex);
        if (homeActivity.navigationView.getSelectedView() != null) {
            homeActivity.navigationView.getSelectedView().requestFocus();
        }
    }
}
