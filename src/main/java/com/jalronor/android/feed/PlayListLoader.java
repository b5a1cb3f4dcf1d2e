/*
 * Background job from loadMoreThen that fetches a feed's first page. Favorites come straight from
 * FVideoFavorite and go to PageAddRunnable; other feeds go through FeedCache.loadNextPage with no
 * previous page and a forced request.
 */
package com.jalronor.android.feed;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.FVideoFavorite;
import com.jalronor.android.model.FVideoPage;

final class PlayListLoader implements Runnable {
	final FeedPlayList playList;
	/**
	 * True when loadMoreThen already ran onComplete; the posted runnables then broadcast a change
	 * instead.
	 */
	final boolean notifyChanged;
	final Runnable onComplete;
	final String pendingKey;

	PlayListLoader(FeedPlayList feedPlayList, boolean notify, Runnable completion, String key) {
		this.playList = feedPlayList;
		this.notifyChanged = notify;
		this.onComplete = completion;
		this.pendingKey = key;
	}

	@Override
	public final void run() {
		if (this.playList.feed.isFavoriteFeed()) {
			FVideoPage fVideoPage = FVideoFavorite.getVideoInFavorite();
			Utility.runInUIThread(new PageAddRunnable(this, fVideoPage));
		} else {
			// The context here is 0 and is unused; PageLoadCallback relies on the loader's own
			// pendingKey.
			FeedCache.getInstance().loadNextPage(this.playList.feed.getId(), null, new PageLoadCallback(this), 0, true);
		}
	}
}
