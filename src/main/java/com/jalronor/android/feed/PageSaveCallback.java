/*
 * Handles a fetched next feed page: builds the FVideoPage with the feed id and its index, stores
 * the raw text under that index when it has items, and passes the page on. Errors pass through
 * unchanged.
 */
package com.jalronor.android.feed;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.model.FVideoPage;

final class PageSaveCallback implements AsyncRequest {
	final String feedId;
	final int pageIndex;
	final AsyncRequest request;
	final FeedCache cache;

	PageSaveCallback(FeedCache feedCache, String id, int index, AsyncRequest asyncRequest) {
		this.cache = feedCache;
		this.feedId = id;
		this.pageIndex = index;
		this.request = asyncRequest;
	}

	@Override
	public final void RequestComplete(Object context, Object result) {
		FVideoPage fVideoPage = new FVideoPage((String)result, this.feedId, this.pageIndex);
		// An empty response is not saved, which leaves any earlier cache file for that index
		// untouched.
		if(fVideoPage.getCount() > 0) {
			FeedCache.savePage(this.feedId, this.pageIndex, (String)result);
		}

		this.request.RequestComplete(context, fVideoPage);
	}

	@Override
	public final void RequestError(Object context, int code, String message) {
		this.request.RequestError(context, code, message);
	}
}
