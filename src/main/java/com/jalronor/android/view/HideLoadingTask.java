/*
 * A task, posted with a delay by PageLoadedTask after a page arrives, that hides the time view and
 * shows the count view.
 */
package com.jalronor.android.view;

/** The channel's count shows in place of its time line once its first page came. */
final class HideLoadingTask implements Runnable {
	final FVideoChannelListView view;

	HideLoadingTask(FVideoChannelListView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// Both views must exist; if either is missing, neither visibility changes.
		if (view.timeView != null && view.countView != null) {
			view.timeView.setVisibility(android.view.View.GONE);
			view.countView.setVisibility(android.view.View.VISIBLE);
		}
	}
}
