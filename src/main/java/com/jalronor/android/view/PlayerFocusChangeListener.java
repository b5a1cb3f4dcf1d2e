/*
 * A focus listener on the small player that mirrors focus into the centre button's selected state.
 */
package com.jalronor.android.view;

import android.view.View;

/** The small player shows it has the focus by its play icon; the controls stay a while. */
final class PlayerFocusChangeListener implements View.OnFocusChangeListener {
	final FVideoChannelPlayerView view;

	PlayerFocusChangeListener(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void onFocusChange(View focusable, boolean hasFocus) {
		view.playerCenterBtn.setSelected(hasFocus);
		// This is called on gaining and on losing focus alike.
		view.scheduleHideControls();
	}
}
