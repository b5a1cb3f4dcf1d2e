/*
 * A runnable that sets the icon of the three play buttons from a boxed state and shows the centre
 * button only while playback is stopped.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.R;

/** The play buttons follow the player: pause while it plays, play while it doesn't. */
final class PlayStateChangedTask implements Runnable {
	final FVideoChannelPlayerView view;
	final Object playing;

	PlayStateChangedTask(FVideoChannelPlayerView view, Object playing) {
		this.view = view;
		this.playing = playing;
	}

	@Override
	public final void run() {
		// Anything but Boolean.TRUE, null included, counts as not playing.
		boolean isPlaying = Boolean.TRUE.equals(playing);
		int image = isPlaying ? R.drawable.btn_fvideo_pause : R.drawable.btn_fvideo_play;
		view.playBtn.setImageResource(image);
		view.centerStylePlayBtn.setImageResource(image);
		view.playerCenterBtn.setImageResource(image);
		// INVISIBLE, unlike GONE, keeps the centre button's space in the layout.
		view.playerCenterBtn.setVisibility(isPlaying ? View.INVISIBLE : View.VISIBLE);
	}
}
