/*
 * Selects the detail view's current focus row in its tab strip when run.
 */
package com.jalronor.android.view;

final class DetailRefreshTask implements Runnable {
    final MoliFVideoFeedDetailView detailView;

    DetailRefreshTask(MoliFVideoFeedDetailView moliFVideoFeedDetailView) {
        detailView = moliFVideoFeedDetailView;
    }

    @Override
    public final void run() {
        detailView.tabView.setSelectedIndex(detailView.focusRow);
    }
}
