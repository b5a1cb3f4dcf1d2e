/*
 * A runnable that asks the channel list's adapter to refresh its holders, reading the adapter when
 * it runs.
 */
package com.jalronor.android.view;

/** The channel's video rows show again which video plays. */
final class RefreshTask implements Runnable {
	final FVideoChannelListView view;

	RefreshTask(FVideoChannelListView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.adapter != null)
			view.adapter.refreshHolders();
	}
}
