/*
 * Returns true for every MotionEvent, which marks the touch as consumed by the overlay view. That
 * keeps the event from its own touch handling and from the views behind it.
 */
package com.jalronor.android.activity;

import android.view.MotionEvent;
import android.view.View;

/** Touches on the tag overlay stay there; they don't reach the page below it. */
final class TagRelatedTouchListener implements View.OnTouchListener {
	final FVideoChannelActivity activity;

	TagRelatedTouchListener(FVideoChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
