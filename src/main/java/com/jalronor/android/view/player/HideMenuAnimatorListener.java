/*
 * Handles the end of the menu's slide-out animation. It detaches itself from that animation, then
 * asks the PlayerMenu to clear its columns, passing the caller's callback on to clearColumns.
 */
package com.jalronor.android.view.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.jalronor.android.view.ActionCallback;

/**
 * Clears the menu's columns once they have slid out, then runs the caller's callback.
 */
final class HideMenuAnimatorListener extends AnimatorListenerAdapter {
	final PlayerMenu menu;
	final ActionCallback callback;

	HideMenuAnimatorListener(PlayerMenu menu, ActionCallback callback) {
		this.menu = menu;
		this.callback = callback;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// Removing the listener first means a later run of the same Animator does not clear the
		// columns a second time.
		animation.removeListener(this);
		menu.clearColumns(callback);
	}
}
