/*
 * Fades the tip's guide image out over 150 ms. FunctionGuideTip holds it as hideRunnable, and
 * FadeInRunnable posts it three seconds after each fade-in.
 */
package com.jalronor.android.view;

import android.view.animation.AlphaAnimation;

final class FadeOutRunnable implements Runnable
{
	final FunctionGuideTip tip;

	FadeOutRunnable(FunctionGuideTip tip)
	{
		this.tip = tip;
	}
	@Override
	public final void run()
	{
		if (tip.guideImage != null)
        {
			// Clearing first cancels a fade-in that is still running, so the two alpha animations
			// never overlap on the image.
			tip.guideImage.clearAnimation();

			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			alphaAnimation.setDuration(150);
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setAnimationListener(new FadeOutListener(this));

			tip.guideImage.startAnimation(alphaAnimation);
        }
	}
}
