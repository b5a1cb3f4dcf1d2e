/*
 * Deferred task that casts its item to FeedPlayList and passes it to the feed view's
 * onPlayListReady, dropping it if the player is not ready yet.
 */
package com.jalronor.android.view;

import com.jalronor.android.feed.FeedPlayList;

final class FeedItemBindTask implements Runnable {
	final FVideoFeedDetailView feedView;
	final Object item;

	FeedItemBindTask(FVideoFeedDetailView feedView, Object item) {
		this.feedView = feedView;
		this.item = item;
	}

	@Override
	public final void run() {
		if (feedView.playerReady)
			feedView.onPlayListReady((FeedPlayList)item);
	}
}
