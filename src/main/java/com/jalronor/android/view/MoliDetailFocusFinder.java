/*
 * A focus finder for the detail screen that answers only vertical moves; any other direction
 * returns null. Going down leaves the buttons for the scroll view's content in the current focus
 * row. Going up comes back to the buttons. The primary button counts only when it is focusable and
 * access$5800 also holds for it, in both the notify test and the pick, so the two stay in step.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.view.widget.ItemViewFactory;

final class MoliDetailFocusFinder implements ItemViewFactory {
    final MoliFVideoFeedDetailView detailView;

    MoliDetailFocusFinder(MoliFVideoFeedDetailView moliFVideoFeedDetailView) {
        detailView = moliFVideoFeedDetailView;
    }

    // 130 is View.FOCUS_DOWN, 33 is View.FOCUS_UP
    @Override
    public final View findNextFocus(View view, int direction) {
        // Moving down calls into the detail view first, then targets a view in the focused row.
        if (direction == 130) {
            MoliFVideoFeedDetailView.access$7100(detailView);
            // The row comes from focusRow at the time of the call, so it must be set before down
            // is pressed.
            return detailView.scrollView.findFocusView(detailView.focusRow, 2);
        } else if (direction != 33) {
            return null;
        } else {
            // The detail view is notified only when one of the three buttons can take focus.
            if (detailView.favoriteButton.isFocusable() || detailView.secondaryButton.isFocusable() || (detailView.primaryButton.isFocusable() && MoliFVideoFeedDetailView.access$5800(detailView.primaryButton))) {
                // The detail view is notified exactly when one of the checks below will return a
                // button, because this condition joins those same three checks.
                MoliFVideoFeedDetailView.access$7400(detailView);
            }
            // Upward priority is favorite, then secondary, then primary; null means no target.
            if (detailView.favoriteButton.isFocusable()) {
                return detailView.favoriteButton;
            }
            if (detailView.secondaryButton.isFocusable()) {
                return detailView.secondaryButton;
            }
            if (detailView.primaryButton.isFocusable() && MoliFVideoFeedDetailView.access$5800(detailView.primaryButton)) {
                return detailView.primaryButton;
            }
            return null;
        }
    }
}
