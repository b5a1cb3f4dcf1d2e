/*
 * A runnable that asks the callback for the video after currentVideo and plays it, or stops
 * playback if there is none.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.FVideo;

/** The video has played to its end: the next one plays, or the player stops when none is left. */
final class RefreshUiTask implements Runnable {
	final FVideoChannelPlayerView view;

	RefreshUiTask(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// Unlike the next button, the next video is taken from currentVideo. No callback counts as
		// no next video.
		FVideo next = view.callback == null ? null : view.callback.getNextVideo(view.currentVideo);
		if (next != null)
			view.playVideo(next, false, false);
		else
			view.stopPlayback();
	}
}
