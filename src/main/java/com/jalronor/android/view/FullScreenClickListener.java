/*
 * A click handler whose only effect is switching the player view to mode 0.
 */
package com.jalronor.android.view;

import android.view.View;

/** The full-screen button of the centred player makes it full screen. */
final class FullScreenClickListener implements View.OnClickListener {
	final FVideoChannelPlayerView view;

	FullScreenClickListener(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View player) {
		// Without an overlay player the click does nothing, so the mode is left as it is.
		if (view.overlayPlayer != null)
			view.setMode(0);
	}
}
