/*
 * Animation listener that FadeInRunnable attaches to its fade-in. It keeps a reference to that
 * runnable, and all three of its callbacks do nothing.
 */
package com.jalronor.android.view;

import android.view.animation.Animation;

final class FadeInListener implements Animation.AnimationListener
{
	final FadeInRunnable fadeIn;

	FadeInListener(FadeInRunnable fadeIn)
	{
		this.fadeIn = fadeIn;
	}

	public final void onAnimationEnd(Animation animation)
	{

	}

	public final void onAnimationRepeat(Animation animation)
	{

	}

	public final void onAnimationStart(Animation animation)
	{

	}
}
