/*
 * Fades the tip's guide image in over 150 ms, records the current step as shown, and schedules the
 * fade-out three seconds later. FunctionGuideTip holds it as showRunnable, and
 * PositionStepRunnable posts it once the image has been placed.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AlphaAnimation;

final class FadeInRunnable implements Runnable
{
	final FunctionGuideTip tip;

	FadeInRunnable(FunctionGuideTip tip)
	{
		this.tip = tip;
	}

	public final void run()
	{
		if (tip.guideImage != null)
        {
			tip.guideImage.clearAnimation();

			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(150);
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setAnimationListener(new FadeInListener(this));

			// Bringing the guide layout to the front of the parent's children keeps sibling views
			// from being drawn over the image.
			if(tip.parentView != null && tip.guideLayout != null)
			{
				tip.parentView.bringChildToFront(tip.guideLayout);
			}

			tip.guideImage.startAnimation(alphaAnimation);

			tip.guideImage.setVisibility(View.VISIBLE);
        }

		if (tip.context != null)
		{
			// Storing true under currentKey in the file named by tag makes isStepVisible reject
			// this step from now on, because it reads the same file and key.
			SharedPreferences preferences = tip.context.getSharedPreferences(tip.tag, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(tip.currentKey, true);
			editor.commit();
		}

		if(tip.handler != null)
		{
			// Both runnables are removed before the fade-out is reposted, so only one hide is
			// pending at a time.
			tip.handler.removeCallbacks(tip.showRunnable);
			tip.handler.removeCallbacks(tip.hideRunnable);
			tip.handler.postDelayed(tip.hideRunnable, 3000);
		}
	}
}
