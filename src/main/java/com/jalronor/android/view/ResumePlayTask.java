/*
 * A runnable that plays currentVideo again with the last playVideo flag set to true, but only when
 * the view is neither suspended nor released.
 */
package com.jalronor.android.view;

/** The video that played when the screen went away goes on where it stopped. */
final class ResumePlayTask implements Runnable {
	final FVideoChannelPlayerView view;

	ResumePlayTask(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (!view.suspended && !view.released && view.currentVideo != null)
			view.playVideo(view.currentVideo, false, true);
	}
}
