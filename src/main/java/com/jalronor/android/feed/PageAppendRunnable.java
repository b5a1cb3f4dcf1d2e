/*
 * Appends a page delivered through onNextPageLoaded.
 */
package com.jalronor.android.feed;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.FVideoPage;

final class PageAppendRunnable implements Runnable {
	final FeedPlayList playList;
	final String key;
	final FVideoPage page;

	PageAppendRunnable(FeedPlayList feedPlayList, String pageKey, FVideoPage videoPage) {
		this.playList = feedPlayList;
		this.key = pageKey;
		this.page = videoPage;
	}

	@Override
	public final void run() {
		// A key missing from pendingLoads, e.g. after setFeed cleared it, means the page is
		// dropped.
		if(this.playList.pendingLoads.contains(this.key)) {
			// Empty or failed pages add nothing and send no notifications, but the key is still
			// removed, so the same next id can be requested again.
			if(this.page != null && this.page.getCount() != 0) {
				this.playList.pages.add(this.page);
				ObserverManager.getInstance().notify("notify_fvideoplaylist_changed", null, null);
				ObserverManager.getInstance().notify("notify_fvideolist_refresh", this.playList, Integer.valueOf(1012));
			}

			this.playList.pendingLoads.remove(this.key);
		}
	}
}
