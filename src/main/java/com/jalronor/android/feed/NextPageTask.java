/*
 * Background job started by requestNextPage. A favorites feed gets the favorites page directly;
 * other feeds load the page after page through FeedCache, with the pending key as request context
 * so the callback gets it back.
 */
package com.jalronor.android.feed;

import com.jalronor.android.model.FVideoFavorite;
import com.jalronor.android.model.FVideoPage;

final class NextPageTask implements Runnable {
	final FeedPlayList playList;
	final String key;
	final FVideoPage page;

	NextPageTask(FeedPlayList feedPlayList, String pageKey, FVideoPage videoPage) {
		this.playList = feedPlayList;
		this.key = pageKey;
		this.page = videoPage;
	}

	@Override
	public final void run() {
		if (this.playList.feed.isFavoriteFeed()) {
			FVideoPage videoPage = FVideoFavorite.getVideoInFavorite();
			FeedPlayList.onNextPageLoaded(this.playList, this.key, videoPage);
		} else {
			FeedCache.getInstance().loadNextPage(this.playList.feed.getId(), this.page, new NextPageTaskCallback(this), this.key, true);
		}
	}
}
