/*
 * Turns a search response into an FVideoPage with an empty feed id and the index after the
 * previous page. It passes the page, or any error, unchanged to the wrapped request; nothing is
 * written to disk.
 */
package com.jalronor.android.feed;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.model.FVideoPage;

final class NextPageCallback implements AsyncRequest {
	final int pageIndex;
	final AsyncRequest request;
	final FeedCache cache;

	NextPageCallback(FeedCache feedCache, int index, AsyncRequest asyncRequest) {
		this.cache = feedCache;
		this.pageIndex = index;
		this.request = asyncRequest;
	}

	@Override
	public final void RequestComplete(Object context, Object result) {
		FVideoPage fVideoPage = new FVideoPage((String)result, "", this.pageIndex);
		this.request.RequestComplete(context, fVideoPage);
	}

	@Override
	public final void RequestError(Object context, int code, String message) {
		this.request.RequestError(context, code, message);
	}
}
