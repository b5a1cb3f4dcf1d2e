/*
 * Animation listener whose three callbacks are empty; WidthAnimateTask attaches it to its width
 * animation and passes itself in.
 */
package com.jalronor.android.view;

import android.view.animation.Animation;

final class EmptyAnimationListener implements Animation.AnimationListener {
	final WidthAnimateTask task;
	
	EmptyAnimationListener(WidthAnimateTask task) {
		this.task = task;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
}
