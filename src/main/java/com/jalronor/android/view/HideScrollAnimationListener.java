/*
 * Animation listener that ends a hide animation on a recommend scroll view. It clears the finished
 * animation and sets the view GONE, so the view leaves the layout.
 */
package com.jalronor.android.view;

import android.view.View;
import android.view.animation.Animation;

final class HideScrollAnimationListener implements Animation.AnimationListener
{
	final HomeRecommendView recommendView;
	final RecommendScrollView scrollView;
	
	HideScrollAnimationListener(HomeRecommendView recommendView, RecommendScrollView scrollView)
	{
		this.recommendView = recommendView;
		this.scrollView = scrollView;
	}
	
	public final void onAnimationStart(Animation animation)
	{
		
	}
	
	public final void onAnimationEnd(Animation animation)
	{
		// The animation is cleared before the visibility change, so the view is left with no
		// animation attached once it is GONE.
		scrollView.clearAnimation();
		scrollView.setVisibility(View.GONE);
	}
	
	public final void onAnimationRepeat(Animation animation)
	{
		
	}

}
