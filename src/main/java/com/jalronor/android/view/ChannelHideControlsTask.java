/*
 * Hides the centre play button when run; the delay comes from whatever schedules it.
 */
package com.jalronor.android.view;

import android.view.View;

/** After a minute without keys the play icon over the small player goes. */
final class ChannelHideControlsTask implements Runnable {
	final FVideoChannelPlayerView view;

	ChannelHideControlsTask(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// INVISIBLE keeps the button's space in the layout, so nothing shifts.
		view.playerCenterBtn.setVisibility(View.INVISIBLE);
	}
}
