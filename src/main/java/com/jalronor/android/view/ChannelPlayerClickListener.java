/*
 * Switches the channel player to mode 0 on a click, but only when an overlay player exists.
 */
package com.jalronor.android.view;

import android.view.View;

/** A click on the small player makes it full screen. */
final class ChannelPlayerClickListener implements View.OnClickListener {
	final FVideoChannelPlayerView view;

	ChannelPlayerClickListener(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View player) {
		if (view.overlayPlayer != null)
			view.setMode(0);
	}
}
