package com.jalronor.android.view;

import android.view.View;

/** The play button of the centred player pauses the video that plays, or goes on with a paused one. */
final class CenterPlayButtonClickListener implements View.OnClickListener {
	final FVideoChannelPlayerView view;

	CenterPlayButtonClickListener(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View button) {
		if (view.overlayPlayer == null)
			return;
		if (view.overlayPlayer.isPlaying())
			view.overlayPlayer.pause(true);
		else
			view.overlayPlayer.resume();
	}
}
