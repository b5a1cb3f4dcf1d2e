/*
 * Does nothing once a nav is set; otherwise it uses the channel already held before fetching one.
 */
package com.jalronor.android.view;

/** Shortly after the channel list is attached: its channel is shown, or fetched by its id. */
final class DelayedInitTask implements Runnable {
	final FVideoChannelListView view;

	DelayedInitTask(FVideoChannelListView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.nav != null)
			return;
		// A held channel with no navs counts as missing, and a channel id of 0 or less fetches
		// nothing.
		if (view.channel != null && !view.channel.getNavList().isEmpty())
			FVideoChannelListView.postLoadResult(view, "channel", view.channel);
		else if (view.channelId > 0)
			FVideoChannelListView.loadChannel(view, view.channelId);
	}
}
