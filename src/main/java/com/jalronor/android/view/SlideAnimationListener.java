/*
 * Ends the small player's slide: the finished animation is cleared first and the layout is then
 * applied again, so the view rests at its new place.
 */
package com.jalronor.android.view;

import android.view.animation.Animation;

/** The slide of the small player is over: its margin takes the new offset in place of the animation. */
final class SlideAnimationListener implements Animation.AnimationListener {
	final IndexPlayerView view;

	SlideAnimationListener(IndexPlayerView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		view.applyLayout(1);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
