/*
 * Selects tab index 1 on the detail view's tab view, then posts FeedProgressEndTask so the refresh
 * runs in a later message.
 */
package com.jalronor.android.view;

final class FeedProgressTask implements Runnable {
	final MoliFVideoFeedDetailView view;

	FeedProgressTask(MoliFVideoFeedDetailView detailView) {
		this.view = detailView;
	}

	@Override
	public final void run() {
		this.view.tabView.setSelectedIndex(1);
		this.view.tabView.post(new FeedProgressEndTask(this));
	}
}
