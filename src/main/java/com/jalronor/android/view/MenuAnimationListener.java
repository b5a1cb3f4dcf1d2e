/*
 * When the menu popup's animation ends, posts MenuPostDismissTask to the popup, so the dismiss
 * runs in a later message rather than inside the animation callback. Start and repeat events are
 * ignored.
 */
package com.jalronor.android.view;

import android.view.animation.Animation;

final class MenuAnimationListener implements Animation.AnimationListener {
	final MenuSetPopup popup;

	MenuAnimationListener(MenuSetPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.popup.post(new MenuPostDismissTask(this));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
