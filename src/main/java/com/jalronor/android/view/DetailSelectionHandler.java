/*
 * Handles a tab selection in the detail view. It updates the player style, scrolls to the row and
 * syncs the tab strip, then schedules the scroll check.
 */
package com.jalronor.android.view;

final class DetailSelectionHandler implements PairPredicate {
    final MoliFVideoFeedDetailView detailView;

    DetailSelectionHandler(MoliFVideoFeedDetailView moliFVideoFeedDetailView) {
        detailView = moliFVideoFeedDetailView;
    }

    @Override
    public final boolean test(int first, int offset) {
        detailView.firstRowLocked = true;
        MoliFVideoFeedDetailView.updatePlayerStyle(detailView, first);
        int selection = MoliFVideoFeedDetailView.scrollToRow(detailView, first, offset);
        // Reports true only when scrolling changed the offset, for example 0 passed in and 240
        // returned. The pageReset mark is consumed once, and firstRowLocked is held only during
        // this call.
        boolean needsScroll = selection != offset;
        detailView.tabView.selectPosition(first, !detailView.pageReset, selection, detailView.scrollView.getFocusOffset());
        MoliFVideoFeedDetailView.scheduleScrollRestore(detailView, first);
        detailView.pageReset = false;
        detailView.firstRowLocked = false;
        return needsScroll;
    }
}
