/*
 * When run, replays currentVideo through playVideo unless no video was picked, the player is
 * active or the view is suspended.
 */
package com.jalronor.android.view;

/** A topic is ready to play: the video picked last plays again if the player had stopped. */
final class FlipTopicReadyTask implements Runnable {
	final FVideoChannelPlayerView view;

	FlipTopicReadyTask(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.currentVideo != null && !view.isPlayerActive() && !view.suspended)
			view.playVideo(view.currentVideo, false, true);
	}
}
