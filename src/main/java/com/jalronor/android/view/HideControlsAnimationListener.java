/*
 * Listener for the fade-out built by HideControlsTask. Once the animation ends, it hides the title
 * views and the time bar through the player view.
 */
package com.jalronor.android.view;

import android.view.animation.Animation;

final class HideControlsAnimationListener implements Animation.AnimationListener
{
	final HideControlsTask parentTask;
	
	HideControlsAnimationListener(HideControlsTask parentTask)
	{
		this.parentTask = parentTask;
	}
	
	public final void onAnimationStart(Animation animation)
	{
		
	}
	
	public final void onAnimationEnd(Animation animation)
	{
		parentTask.playerView.hideTitleViews();
		HomePlayerView.hideView(parentTask.playerView.timeBar);
	}
	
	public final void onAnimationRepeat(Animation animation)
	{
		
	}

}
