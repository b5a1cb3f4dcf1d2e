/*
 * Adds, in order, the first page and any cached pages PageLoadCallback read after it, then
 * completes the loader the same way PageAddRunnable does.
 */
package com.jalronor.android.feed;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.FVideoPage;

import java.util.ArrayList;
import java.util.Iterator;

final class PageListAddRunnable implements Runnable {
	final PageLoadCallback callback;
	final ArrayList pages;
	final int firstUnwatched;

	PageListAddRunnable(PageLoadCallback callback, ArrayList pages, int itemIndex) {
		this.callback = callback;
		this.pages = pages;
		this.firstUnwatched = itemIndex;
	}

	@Override
	public final void run() {
		Iterator iterator = this.pages.iterator();

		while (iterator.hasNext()) {
			FVideoPage pg = (FVideoPage) iterator.next();
			this.callback.loader.playList.pages.add(pg);
		}

		// Only a positive index moves pageOffset, so getStartItem resumes at the first unwatched
		// item; e.g. pages of 10 and 10 with the unwatched item at 3 of the second give 13.
		if (this.firstUnwatched > 0) {
			this.callback.loader.playList.pageOffset = this.firstUnwatched;
		}

		if (!this.callback.loader.notifyChanged) {
			this.callback.loader.onComplete.run();
		} else {
			ObserverManager.getInstance().notify("notify_fvideoplaylist_changed", null, null);
		}

		this.callback.loader.playList.pendingLoads.remove(this.callback.loader.pendingKey);
	}
}
