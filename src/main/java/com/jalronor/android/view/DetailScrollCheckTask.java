/*
 * Checks, after a delay, whether the detail view's horizontal scroll has stayed at a stored
 * position before bringing the focused view into view.
 */
package com.jalronor.android.view;

import com.jalronor.android.activity.MRBaseActivity;

final class DetailScrollCheckTask implements Runnable {
    final MoliFVideoFeedDetailView detailView;
    final int val$position;
    final int val$firstRow;

    DetailScrollCheckTask(MoliFVideoFeedDetailView moliFVideoFeedDetailView, int i, int i2) {
        detailView = moliFVideoFeedDetailView;
        val$position = i;
        val$firstRow = i2;
    }

    @Override
    public final void run() {
        // Read fresh, to compare with the position stored when this task was built.
        int position = detailView.scrollView.getScrollX();
        // If scrolling moved on, the check is posted again; otherwise, past row 1, the current
        // focus is scrolled into view.
        if (val$position != position) {
            MoliFVideoFeedDetailView.scheduleScrollRestore(detailView, val$firstRow);
        } else if (val$firstRow > 1 && detailView.scrollView.hasFocus() && detailView.scrollView.getRecyclerView() != null && !detailView.scrollView.getRecyclerView().isFocused() && detailView.scrollView.findFocus() != null) {
            // The focused view is taken from the activity, so the scroll view's context must be an
            // MRBaseActivity. The scroll to it is smooth.
            detailView.scrollView.scrollToChild(((MRBaseActivity) detailView.scrollView.getContext()).getCurrentFocus(), true);
        }
    }
}
