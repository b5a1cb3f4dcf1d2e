/*
 * Animator update listener that copies each animated float onto the alpha of the player's root
 * overlay, driving the fade FadeAnimationTask starts.
 */
package com.jalronor.android.view;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nineoldandroids.view.ViewHelper;

final class FadeAlphaListener implements AnimatorUpdateListener
{
	final FadeAnimationTask parentTask;
	
	FadeAlphaListener(FadeAnimationTask parentTask)
	{
		this.parentTask = parentTask;
	}
	
	public final void onAnimationUpdate(ValueAnimator animation)
	{
		// The cast relies on the animator being built with ValueAnimator.ofFloat, as
		// FadeAnimationTask does.
		float value = (Float)animation.getAnimatedValue();
		ViewHelper.setAlpha(parentTask.playerView.rootOverlay, value);
	}

}
