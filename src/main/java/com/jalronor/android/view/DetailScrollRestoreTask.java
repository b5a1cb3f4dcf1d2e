/*
 * Passes the current focus row, the scroll position and the focus offset to the tab strip, with a
 * true flag.
 */
package com.jalronor.android.view;

final class DetailScrollRestoreTask implements Runnable {
    final MoliFVideoFeedDetailView detailView;

    DetailScrollRestoreTask(MoliFVideoFeedDetailView moliFVideoFeedDetailView) {
        detailView = moliFVideoFeedDetailView;
    }

    @Override
    public final void run() {
        detailView.tabView.selectPosition(detailView.focusRow, true, detailView.scrollView.getScrollX(), detailView.scrollView.getFocusOffset());
    }
}
