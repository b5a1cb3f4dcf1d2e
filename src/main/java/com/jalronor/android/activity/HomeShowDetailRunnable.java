/*
 * Reads the type and the current view of the top container and moves focus to match. A null
 * container or any other type does nothing.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.jalronor.android.view.MoliCenterScreenView;
import com.jalronor.android.view.MoliFVideoFeedDetailView;

final class HomeShowDetailRunnable implements Runnable {
    final HomeActivity homeActivity;

    HomeShowDetailRunnable(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void run() {
        // After a feed was played and shown, focus goes into the screen that shows it: the play
        // list of the centre screen (type 3, the recommendations when the list is empty), or the
        // content of the feed's detail view (type 2).
        if (homeActivity.containerLayout == null) {
            return;
        }
        int type = homeActivity.containerLayout.getContainerType();
        if (type == 3) {
            // For type 3, the current view is read as a MoliCenterScreenView.
            MoliCenterScreenView centerView = (MoliCenterScreenView) homeActivity.containerLayout.getCurrentView();
            // getEdgeView(false) is asked first, and getEdgeView(true) is the fallback when it
            // gives null.
            View focusView = centerView.getEdgeView(false);
            if (focusView == null) {
                focusView = centerView.getEdgeView(true);
            }
            // If neither call gives a view, focus stays where it was.
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else if (type == 2) {
            MoliFVideoFeedDetailView detailView = (MoliFVideoFeedDetailView) homeActivity.containerLayout.getCurrentView();
            // A null current view of type 2 is skipped.
            if (detailView != null) {
                detailView.focusContent();
            }
        }
    }
}
