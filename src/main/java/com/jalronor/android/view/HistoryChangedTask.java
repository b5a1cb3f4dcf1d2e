/*
 * A runnable that reloads the channel list view through reload(0, false) when it runs.
 */
package com.jalronor.android.view;

/** The history nav of a channel is loaded anew once a video of it was watched. */
final class HistoryChangedTask implements Runnable {
	final FVideoChannelListView view;
	final Object channelId;

	HistoryChangedTask(FVideoChannelListView view, Object channelId) {
		this.view = view;
		this.channelId = channelId;
	}

	@Override
	public final void run() {
		// It always starts again at page 0, whatever pages were loaded before.
		view.reload(0, false);
	}
}
