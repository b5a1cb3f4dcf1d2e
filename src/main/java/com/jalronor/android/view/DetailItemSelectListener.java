/*
 * Handles a tab selection in the feed detail view by updating the player style for that position
 * and scrolling to its section.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

final class DetailItemSelectListener implements AdapterView.OnItemSelectedListener {
    final MoliFVideoFeedDetailView detailView;

    DetailItemSelectListener(MoliFVideoFeedDetailView moliFVideoFeedDetailView) {
        detailView = moliFVideoFeedDetailView;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The style changes before scrolling. A cleared selection is ignored.
        MoliFVideoFeedDetailView.updatePlayerStyle(detailView, position);
        MoliFVideoFeedDetailView.scrollToSection(detailView, position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
