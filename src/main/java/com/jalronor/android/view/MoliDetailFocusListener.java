/*
 * A focus-change listener that ties the favorite button's selected state to the focus of one view.
 */
package com.jalronor.android.view;

import android.view.View;

/**
 * Whichever view this is attached to, the favorite button's selected state follows that view's
 * focus.
 */
final class MoliDetailFocusListener implements View.OnFocusChangeListener {
    final MoliFVideoFeedDetailView detailView;

    MoliDetailFocusListener(MoliFVideoFeedDetailView moliFVideoFeedDetailView) {
        detailView = moliFVideoFeedDetailView;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Gaining focus selects the button and losing focus clears it.
        detailView.favoriteButton.setSelected(z);
    }
}
