/*
 * Animation listener whose end passes the callback to clearColumns, so the columns are cleared
 * only after the hide animation has finished; the start and repeat callbacks do nothing.
 */
package com.jalronor.android.view.player;

import android.view.animation.Animation;

import com.jalronor.android.view.ActionCallback;

/**
 * The same as HideMenuAnimatorListener, for the view animation of old systems.
 */
final class HideMenuAnimationListener implements Animation.AnimationListener {
	final PlayerMenu menu;
	final ActionCallback callback;

	HideMenuAnimationListener(PlayerMenu menu, ActionCallback callback) {
		this.menu = menu;
		this.callback = callback;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		menu.clearColumns(callback);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
