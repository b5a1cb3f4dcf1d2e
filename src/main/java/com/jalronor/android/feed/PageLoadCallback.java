/*
 * Receives a feed's first page for a PlayListLoader and works out where playback should resume
 * before posting the pages to PageListAddRunnable.
 */
package com.jalronor.android.feed;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.FVideoPage;

import java.util.ArrayList;

final class PageLoadCallback implements AsyncRequest {
	final PlayListLoader loader;

	PageLoadCallback(PlayListLoader playListLoader) {
		this.loader = playListLoader;
	}

	@Override
	public final void RequestComplete(Object context, Object result) {
		FVideoPage fVideoPage = (FVideoPage)result;
		if(this.loader.playList.currentVideo != null) {
			fVideoPage.setFirstVideo(this.loader.playList.currentVideo);
		}

		ArrayList<FVideoPage> pages = new ArrayList<>();
		pages.add(fVideoPage);
		int itemIdx = FeedPlayList.firstUnwatchedIndex(fVideoPage);
		// Everything on a cached first page was watched: look through up to five more cached pages.
		if(itemIdx < 0 && fVideoPage.isFromStorage()) {
			// Flat offset of the next cached page's first item, counted from the start of the
			// first page.
			int pageOffset = fVideoPage.getCount();

			int pageIdx;
			for(pageIdx = 0; pageIdx < 5; ++pageIdx) {
				FVideoPage nextPage = FeedCache.loadPage(fVideoPage.getFid(), fVideoPage.getPageIndex() + 1 + pageIdx);
				// The first empty or missing cached page ends the search.
				if(nextPage.getCount() == 0) {
					break;
				}

				pages.add(nextPage);
				int nextIdx = FeedPlayList.firstUnwatchedIndex(nextPage);
				// As in getNext, an unwatched item at index 0 is not taken; that page is still
				// added and the search goes on.
				if(nextIdx > 0) {
					itemIdx = pageOffset + nextIdx;
					break;
				}

				pageOffset += nextPage.getCount();
			}
		}

		Utility.runInUIThread(new PageListAddRunnable(this, pages, itemIdx));
	}

	@Override
	public final void RequestError(Object context, int code, String message) {
		// Errors go through LoadFailedRunnable, so the completion and the pending key are handled
		// the same way as on success.
		Utility.runInUIThread(new LoadFailedRunnable(this));
	}
}
