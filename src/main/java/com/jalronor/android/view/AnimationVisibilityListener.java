/*
 * Animation listener that changes one view's visibility at an edge of the animation: a target of
 * View.VISIBLE shows the view as the animation starts, and a target of 1 hides it once the
 * animation ends.
 */
package com.jalronor.android.view;

import android.view.View;
import android.view.animation.Animation;

final class AnimationVisibilityListener implements Animation.AnimationListener {
	final AutoSwitchRelativeLayout layout;
	final int targetVisibility;
	final View target;
	
	AnimationVisibilityListener(AutoSwitchRelativeLayout layout, int targetVisibility, View target) {
		this.layout = layout;
		this.targetVisibility = targetVisibility;
		this.target = target;
	}
	
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// 1 hides the target once the animation ends
		if (targetVisibility == 1) {
			// Only a view that is currently VISIBLE is switched, so a GONE target stays GONE
			// instead of becoming INVISIBLE.
			if (target.getVisibility() == View.VISIBLE)
				target.setVisibility(View.INVISIBLE);
		}
		return;		
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		return;		
	}
	
	
	@Override
	public final void onAnimationStart(Animation animation) {
		if (targetVisibility == View.VISIBLE) {
			if (target.getVisibility() != View.VISIBLE)
				target.setVisibility(View.VISIBLE);
		}
		return;
	}	
}
