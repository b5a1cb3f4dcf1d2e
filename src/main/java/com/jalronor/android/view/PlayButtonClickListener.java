/*
 * A play button handler that switches the overlay player between paused and playing.
 */
package com.jalronor.android.view;

import android.view.View;

/** The play button pauses the video that plays, or goes on with a paused one. */
class PlayButtonClickListener implements View.OnClickListener {
	final FVideoChannelPlayerView view;

	PlayButtonClickListener(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public void onClick(View button) {
		if (view.overlayPlayer == null)
			return;
		// The state is read from the player on every click, so the button keeps no copy of its
		// own.
		if (view.overlayPlayer.isPlaying())
			view.overlayPlayer.pause(true);
		else
			view.overlayPlayer.resume();
	}
}
