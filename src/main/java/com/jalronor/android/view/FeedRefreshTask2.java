package com.jalronor.android.view;

final class FeedRefreshTask2 implements Runnable {
	final MoliFVideoFeedDetailView view;

	FeedRefreshTask2(MoliFVideoFeedDetailView detailView) {
		this.view = detailView;
	}

	@Override
	public final void run() {
		// Reselects the row stored in focusRow when run.
		this.view.tabView.setSelectedIndex(this.view.focusRow);
	}
}
