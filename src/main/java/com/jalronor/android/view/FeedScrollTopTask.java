/*
 * Smoothly scrolls the feed detail view's scroll view back to its origin; FeedPageTask posts it
 * after applying a page with flag set.
 */
package com.jalronor.android.view;

final class FeedScrollTopTask implements Runnable {
	final FeedPageTask task;

	FeedScrollTopTask(FeedPageTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.view.scrollView.smoothScrollTo(0, 0);
	}
}
