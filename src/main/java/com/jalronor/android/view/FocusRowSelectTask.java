/*
 * A runnable that selects, in the detail view's tab view, the index that focusRow holds when it
 * runs rather than when it was made.
 */
package com.jalronor.android.view;

final class FocusRowSelectTask implements Runnable {
	final MoliFVideoFeedDetailView view;

	FocusRowSelectTask(MoliFVideoFeedDetailView detailView) {
		this.view = detailView;
	}

	@Override
	public final void run() {
		// Reselects the row stored in focusRow when run.
		this.view.tabView.setSelectedIndex(this.view.focusRow);
	}
}
