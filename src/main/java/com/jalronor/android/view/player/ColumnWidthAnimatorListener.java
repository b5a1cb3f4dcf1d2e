/*
 * Listener on the end of a column width animation: when a player controller is set, it updates its
 * layout with true.
 */
package com.jalronor.android.view.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Lays the player out again once a menu column has its new width.
 */
final class ColumnWidthAnimatorListener extends AnimatorListenerAdapter {
	final PlayerMenu menu;

	ColumnWidthAnimatorListener(PlayerMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// Without a controller, nothing happens.
		if (menu.playerController != null)
			menu.playerController.updateLayout(true);
	}
}
