/*
 * A runnable that enables, and makes focusable, both next buttons exactly when the callback knows
 * a video after relatedSource.
 */
package com.jalronor.android.view;

/** What plays from changed: the next buttons work while a next video is known. */
final class PlayListChangedTask implements Runnable {
	final FVideoChannelPlayerView view;

	PlayListChangedTask(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		boolean hasNext = view.callback != null && view.callback.getNextVideo(view.relatedSource) != null;
		view.playNextBtn.setEnabled(hasNext);
		// Focusability follows the enabled state, so focus doesn't land on a disabled button.
		view.playNextBtn.setFocusable(hasNext);
		view.centerStylePlayNextBtn.setEnabled(hasNext);
		view.centerStylePlayNextBtn.setFocusable(hasNext);
	}
}
