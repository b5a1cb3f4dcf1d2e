/*
 * Only calls refresh on the player view; any change of size happens there.
 */
package com.jalronor.android.view;

/** The playing item was selected again: the expanded player goes back to its small size. */
final class DelayedPlayRunnable implements Runnable {
	final IndexPlayerView view;

	DelayedPlayRunnable(IndexPlayerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.refresh();
	}
}
