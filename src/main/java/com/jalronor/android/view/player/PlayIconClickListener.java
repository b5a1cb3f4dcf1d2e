/*
 * A click handler for the bar's play icon that toggles playback through the BottomView's current
 * listener.
 */
package com.jalronor.android.view.player;

import android.view.View;

/**
 * The bar's play icon pauses a playing video and plays a paused one.
 */
final class PlayIconClickListener implements View.OnClickListener {
	final BottomView view;

	PlayIconClickListener(BottomView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// The listener is read on every click, so a controller set on the view later is used. With
		// no listener the click does nothing.
		if (view.listener == null)
			return;
		if (view.listener.isPlaying())
			view.listener.pause(true);
		else
			view.listener.resume();
	}
}
