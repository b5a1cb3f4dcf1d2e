/*
 * Animation listener for the fade-out that FadeOutRunnable starts. When that animation ends, it
 * reaches the tip through the runnable and sets the guide image INVISIBLE.
 */
package com.jalronor.android.view;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener
{
	final FadeOutRunnable fadeOut;

	FadeOutListener(FadeOutRunnable fadeOut)
	{
		this.fadeOut = fadeOut;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		fadeOut.tip.guideImage.setVisibility(View.INVISIBLE);
	}

	public final void onAnimationRepeat(Animation animation)
	{

	}

	public final void onAnimationStart(Animation animation)
	{

	}
}
