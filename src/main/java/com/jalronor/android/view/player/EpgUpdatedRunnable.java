/*
 * UI step that runs when guide data for one channel id arrives.
 */
package com.jalronor.android.view.player;

import com.jalronor.android.model.LiveChannel;

/**
 * A channel's guide arrived: the bottom bar shows it when that channel plays.
 */
final class EpgUpdatedRunnable implements Runnable {
	final BottomView view;
	final Object channelId;

	EpgUpdatedRunnable(BottomView view, Object channelId) {
		this.view = view;
		this.channelId = channelId;
	}

	@Override
	public final void run() {
		// The refresh runs only when a live channel with that id is playing; channelId must not be
		// null, since equals is called on it.
		if (view.playItem instanceof LiveChannel && channelId.equals(((LiveChannel) view.playItem).channelId))
			view.refreshEpg(false);
	}
}
