/*
 * Listener on the volume bar's hide animation; at the end of the animation the bar is set GONE, so
 * it takes no room in the layout.
 */
package com.jalronor.android.view.player;

import android.view.View;
import android.view.animation.Animation;

/**
 * The volume bar is gone once it has slid out.
 */
final class VolumeHideListener implements Animation.AnimationListener {
	final PlayerVolumeView view;

	VolumeHideListener(PlayerVolumeView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
