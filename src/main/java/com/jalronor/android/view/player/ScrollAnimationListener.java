/*
 * Listener on the scroll animation of a ScrollSubtitleContainerView that switches the visibility
 * of its contentLayout, and skips when there is none.
 */
package com.jalronor.android.view.player;

import android.view.View;
import android.view.animation.Animation;

/**
 * The texts show as their pass starts and hide when the passes are over, unless paused.
 */
final class ScrollAnimationListener implements Animation.AnimationListener {
	final ScrollSubtitleContainerView view;

	ScrollAnimationListener(ScrollSubtitleContainerView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (view.contentLayout != null)
			view.contentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// While the view is paused, the texts stay visible at the end of the animation.
		if (view.contentLayout != null && !view.pause)
			view.contentLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
