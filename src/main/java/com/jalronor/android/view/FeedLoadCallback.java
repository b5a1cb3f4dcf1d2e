/*
 * Receives the outcome of a FeedLoadTask request and passes it to onPageResult with the request
 * key and the task's flag.
 */
package com.jalronor.android.view;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.model.FVideoPage;

final class FeedLoadCallback implements AsyncRequest {
	final FeedLoadTask task;

	FeedLoadCallback(FeedLoadTask loadTask) {
		this.task = loadTask;
	}

	@Override
	public final void RequestComplete(Object key, Object result) {
		// Results that arrive after the view is detached or no longer ready are dropped, on both
		// the success and the error path.
		if (this.task.view.isDetached() || !this.task.view.readyForNotify) {
			return;
		}
		MoliFVideoFeedDetailView.onPageResult(this.task.view, (String) key, (FVideoPage) result, this.task.flag);
	}

	@Override
	public final void RequestError(Object key, int errorCode, String errorMsg) {
		if (this.task.view.isDetached() || !this.task.view.readyForNotify) {
			return;
		}
		DisplayUtil.showRequestError(errorCode);
		// The error path still calls onPageResult, with a null page, so the detail view handles a
		// failure through the same method as a success.
		MoliFVideoFeedDetailView.onPageResult(this.task.view, (String) key, null, this.task.flag);
	}
}
