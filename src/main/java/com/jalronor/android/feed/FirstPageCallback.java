/*
 * Handles the response for a feed's first page by comparing it with the cached page 0 and passing
 * one of them to the wrapped request.
 */
package com.jalronor.android.feed;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.model.FVideoPage;

final class FirstPageCallback implements AsyncRequest {
	final String feedId;
	final AsyncRequest request;
	final FeedCache cache;

	FirstPageCallback(FeedCache feedCache, String id, AsyncRequest asyncRequest) {
		this.cache = feedCache;
		this.feedId = id;
		this.request = asyncRequest;
	}

	@Override
	public final void RequestComplete(Object context, Object result) {
		FVideoPage page = new FVideoPage((String) result, this.feedId, 0);
		FVideoPage localPage = FeedCache.loadPage(this.feedId, 0);
		// The cached page wins when it has items and the fresh one is empty or equal. Otherwise a
		// non-empty response is saved, and saving index 0 deletes the feed's later cached pages.
		if (localPage.getCount() > 0 && (page.getCount() == 0 || page.equals(localPage))) {
			this.request.RequestComplete(context, localPage);
			return;
		} else {
			if (page.getCount() > 0) {
				FeedCache.savePage(this.feedId, 0, (String) result);
			}

			this.request.RequestComplete(context, page);
		}
	}

	@Override
	public final void RequestError(Object context, int code, String message) {
		// On a network error, a non-empty cached page 0 is reported as success.
		FVideoPage localPage = FeedCache.loadPage(this.feedId, 0);
		if (localPage.getCount() > 0) {
			this.request.RequestComplete(context, localPage);
		} else {
			this.request.RequestError(context, code, message);
		}
	}
}
