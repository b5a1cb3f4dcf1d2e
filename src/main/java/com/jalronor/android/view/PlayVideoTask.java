/*
 * A runnable that plays the video it was built with, unless the player view is suspended.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.FVideo;

/** Plays the video another screen switched to. */
final class PlayVideoTask implements Runnable {
	final FVideoChannelPlayerView view;
	final FVideo video;

	PlayVideoTask(FVideoChannelPlayerView view, FVideo video) {
		this.view = view;
		this.video = video;
	}

	@Override
	public final void run() {
		// A suspended view drops the request; it is not kept for later.
		if (!view.suspended)
			view.playVideo(video, true, false);
	}
}
