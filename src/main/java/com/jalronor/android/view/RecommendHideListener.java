package com.jalronor.android.view;

import android.view.View;
import android.view.animation.Animation;

final class RecommendHideListener implements Animation.AnimationListener
{
	final HomeContentView homeContent;
	final RecommendScrollView fromView;
	final RecommendScrollView toView;

	RecommendHideListener(HomeContentView homeContent, RecommendScrollView fromView, RecommendScrollView toView)
	{
		this.homeContent = homeContent;
		this.fromView = fromView;
		this.toView = toView;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		fromView.clearAnimation();
        fromView.setVisibility(View.GONE);
        toView.bindTiles();
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
		
	}

	@Override
	public final void onAnimationStart(Animation animation)
    {
		
	}
}
