/*
 * Runnable that calls loadATest on the feed detail view it was given.
 */
package com.jalronor.android.view;

final class FeedRefreshTask implements Runnable {
	final FVideoFeedDetailView view;
	
	FeedRefreshTask(FVideoFeedDetailView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		view.loadATest();
		return;
	}
}
