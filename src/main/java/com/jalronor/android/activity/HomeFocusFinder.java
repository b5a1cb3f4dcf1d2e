/*
 * Picks the next focus target on the home screen by asking the navigation view, then limits where
 * focus may go.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.jalronor.android.DisplayUtil;
import com.jalronor.android.view.widget.ItemViewFactory;

final class HomeFocusFinder implements ItemViewFactory {
    final HomeActivity homeActivity;

    HomeFocusFinder(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final View getItemView(View focusedView, int direction) {
        View result = homeActivity.navigationView.findNextFocus(focusedView, direction);
        if (DisplayUtil.containsView(homeActivity.navigationView, result)) {
            return result;
        }
        // A target outside the navigation view is refused for left and right moves, keeping
        // horizontal focus inside it; up and down moves may still leave it.
        if (direction == View.FOCUS_RIGHT || direction == View.FOCUS_LEFT) {
            return null;
        }
        return result;
    }
}
