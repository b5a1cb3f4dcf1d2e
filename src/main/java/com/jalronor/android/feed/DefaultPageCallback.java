/*
 * Turns a raw search response into an FVideoPage with an empty feed id and page index 0, then
 * passes it on to the wrapped request. Errors pass through unchanged. FeedCache uses it for the
 * first search page.
 */
package com.jalronor.android.feed;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.model.FVideoPage;

final class DefaultPageCallback implements AsyncRequest {
	final AsyncRequest request;
	final FeedCache cache;

	DefaultPageCallback(FeedCache feedCache, AsyncRequest asyncRequest) {
		this.cache = feedCache;
		this.request = asyncRequest;
	}

	@Override
	public final void RequestComplete(Object context, Object result) {
		FVideoPage fVideoPage = new FVideoPage((String)result, "", 0);
		this.request.RequestComplete(context, fVideoPage);
	}

	@Override
	public final void RequestError(Object context, int code, String message) {
		this.request.RequestError(context, code, message);
	}
}
