/*
 * Passes a FeedPlayList to the feed detail view's onPageLoaded, and is skipped once readyForNotify
 * is false.
 */
package com.jalronor.android.view;

import com.jalronor.android.feed.FeedPlayList;

final class FeedItemTask implements Runnable {
	final MoliFVideoFeedDetailView view;
	final Object item;

	FeedItemTask(MoliFVideoFeedDetailView detailView, Object clickItem) {
		this.view = detailView;
		this.item = clickItem;
	}

	@Override
	public final void run() {
		if (!this.view.readyForNotify) {
			return;
		}
		// The item is cast to FeedPlayList, so any other type here throws ClassCastException.
		this.view.onPageLoaded((FeedPlayList) this.item);
	}
}
