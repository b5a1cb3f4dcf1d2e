/*
 * Answers offset queries for a position with the row offset reported by the detail view's scroll
 * view.
 */
package com.jalronor.android.view;

import com.jalronor.android.view.widget.OffsetProvider;

final class DetailPositionProvider implements OffsetProvider {
    final MoliFVideoFeedDetailView detailView;

    DetailPositionProvider(MoliFVideoFeedDetailView moliFVideoFeedDetailView) {
        detailView = moliFVideoFeedDetailView;
    }

    @Override
    public final int getOffset(int position) {
        return detailView.scrollView.getRowOffset(position);
    }
}
