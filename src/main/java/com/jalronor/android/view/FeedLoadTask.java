/*
 * Starts loading a page for the feed detail view, and does nothing without a feed or once
 * readyForNotify is false. A favorite feed takes its page from FVideoFavorite at once and reports
 * it through onPageResult. Any other feed asks FeedCache for the next page, with a
 * FeedLoadCallback to receive the answer.
 */
package com.jalronor.android.view;

import com.jalronor.android.feed.FeedCache;
import com.jalronor.android.model.FVideoFavorite;
import com.jalronor.android.model.FVideoPage;

final class FeedLoadTask implements Runnable {
	final MoliFVideoFeedDetailView view;
	final String url;
	final boolean flag;
	final FVideoPage page;

	FeedLoadTask(MoliFVideoFeedDetailView detailView, String url,
			boolean flag, FVideoPage page) {
		this.view = detailView;
		this.url = url;
		this.flag = flag;
		this.page = page;
	}

	@Override
	public final void run() {
		if (this.view.feed == null || !this.view.readyForNotify) {
			return;
		}
		if (this.view.feed.isFavoriteFeed()) {
			FVideoPage favoritePage = FVideoFavorite.getVideoInFavorite();
			MoliFVideoFeedDetailView.onPageResult(this.view, this.url, favoritePage, this.flag);
		} else {
			FeedCache cache = FeedCache.getInstance();
			String feedId = this.view.feed.getId();
			FVideoPage page = this.page;
			FeedLoadCallback callback = new FeedLoadCallback(this);
			// The cache's last argument is the inverse of flag, so with flag true loadNextPage
			// receives false.
			boolean hasLoadNext = !this.flag;
			cache.loadNextPage(feedId, page, callback, this.url, hasLoadNext);
		}
	}
}
