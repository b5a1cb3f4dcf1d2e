/*
 * Relays FeedCache's result for a NextPageTask to onNextPageLoaded, reading the pending key back
 * from the context. An error passes a null page, which PageAppendRunnable drops while still
 * clearing the key.
 */
package com.jalronor.android.feed;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.model.FVideoPage;

final class NextPageTaskCallback implements AsyncRequest {
	final NextPageTask task;

	NextPageTaskCallback(NextPageTask nextPageTask) {
		this.task = nextPageTask;
	}

	@Override
	public final void RequestComplete(Object context, Object result) {
		FeedPlayList.onNextPageLoaded(this.task.playList, (String)context, (FVideoPage)result);
	}

	@Override
	public final void RequestError(Object context, int code, String msg) {
		FeedPlayList.onNextPageLoaded(this.task.playList, (String)context, null);
	}
}
