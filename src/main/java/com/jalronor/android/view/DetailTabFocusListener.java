/*
 * Listens for focus changes on the tab strip and acts only when focus leaves it.
 */
package com.jalronor.android.view;

import android.view.View;

/**
 * When the detail view's tab strip loses focus, the tabs are lined up with the sections again.
 */
final class DetailTabFocusListener implements View.OnFocusChangeListener {
    final MoliFVideoFeedDetailView detailView;

    DetailTabFocusListener(MoliFVideoFeedDetailView moliFVideoFeedDetailView) {
        detailView = moliFVideoFeedDetailView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // Gaining focus does nothing, and showTabs is only ever called here with false.
            detailView.showTabs(false);
        }
    }
}
