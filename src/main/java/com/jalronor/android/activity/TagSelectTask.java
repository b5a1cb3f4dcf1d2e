/*
 * Runs after the tag overlay has been added. It selects the given tag for the given video, moves
 * focus into the overlay and blocks focus in the page content.
 */
package com.jalronor.android.activity;

import android.view.ViewGroup;

import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoFeed;

/** Selects the picked tag in the tag overlay just added, which takes the focus. */
final class TagSelectTask implements Runnable {
	final FVideoChannelActivity activity;
	final FVideo video;
	final FVideoFeed tag;

	TagSelectTask(FVideoChannelActivity activity, FVideo video, FVideoFeed tag) {
		this.activity = activity;
		this.video = video;
		this.tag = tag;
	}

	@Override
	public final void run() {
		// If the overlay was already removed, for example by the hide listener, nothing happens.
		if (activity.tagRelatedView == null)
			return;
		activity.tagRelatedView.selectTag(video, tag);
		activity.tagRelatedView.requestFocus();
		// FOCUS_BLOCK_DESCENDANTS keeps key focus inside the overlay until the content's
		// focusability is set back.
		activity.setContentFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	}
}
