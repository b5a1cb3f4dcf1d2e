package com.jalronor.android.view;

import android.view.View;

/**
 * Whichever view this is attached to, the favorite button's selected state follows that view's
 * focus.
 */
final class DetailFocusListener2 implements View.OnFocusChangeListener {
    final MoliFVideoFeedDetailView detailView;

    DetailFocusListener2(MoliFVideoFeedDetailView moliFVideoFeedDetailView) {
        detailView = moliFVideoFeedDetailView;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        detailView.favoriteButton.setSelected(z);
    }
}
