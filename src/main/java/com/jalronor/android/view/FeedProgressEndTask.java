/*
 * Second step after FeedProgressTask: when run from the tab view's queue, it refreshes the tabs
 * and makes the tab view visible.
 */
package com.jalronor.android.view;

import android.view.View;

final class FeedProgressEndTask implements Runnable {
	final FeedProgressTask task;

	FeedProgressEndTask(FeedProgressTask feedProgress) {
		this.task = feedProgress;
	}

	@Override
	public final void run() {
		MoliFVideoFeedDetailView.refreshTabs(this.task.view);
		this.task.view.tabView.setVisibility(View.VISIBLE);
	}
}
