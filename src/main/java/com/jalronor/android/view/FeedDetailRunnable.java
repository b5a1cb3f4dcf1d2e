/*
 * Runnable wrapper that calls applyFeed on the given feed detail view, so the call can be posted
 * or delayed.
 */
package com.jalronor.android.view;

final class FeedDetailRunnable implements Runnable {
	final MoliFVideoFeedDetailView view;

	FeedDetailRunnable(MoliFVideoFeedDetailView moliFVideoFeedDetailView) {
		this.view = moliFVideoFeedDetailView;
	}

	@Override
	public final void run() {
		this.view.applyFeed();
	}
}
