/*
 * A click handler that asks the callback for the video after relatedSource and plays it.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.model.FVideo;

/** The next button plays the video after the picked one, which becomes the picked one. */
class NextButtonClickListener implements View.OnClickListener {
	final FVideoChannelPlayerView view;

	NextButtonClickListener(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View button) {
		// The next video is taken from relatedSource, not from currentVideo. Without a callback or
		// a next video, the click does nothing.
		FVideo next = view.callback == null ? null : view.callback.getNextVideo(view.relatedSource);
		if (next != null)
			view.playVideo(next, true, false);
	}
}
