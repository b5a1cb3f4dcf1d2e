/*
 * Fades the player's title text, divider, name text and time bar from full to zero alpha over 200
 * ms, using one shared AlphaAnimation. HideControlsAnimationListener does the actual hiding when
 * the animation ends.
 */
package com.jalronor.android.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class HideControlsTask implements Runnable
{
	final HomePlayerView playerView;
	
	HideControlsTask(HomePlayerView playerView)
	{
		this.playerView = playerView;
	}
	
	public final void run()
	{
		// Clearing animations still attached to these views first stops an earlier animation from
		// running alongside this fade.
		if (playerView.titleText != null)
			playerView.titleText.clearAnimation();
		if (playerView.titleDivider != null)
			playerView.titleDivider.clearAnimation();
		if (playerView.nameText != null)
			playerView.nameText.clearAnimation();
		if (playerView.timeBar != null)
			playerView.timeBar.clearAnimation();
		Animation animation = new AlphaAnimation(1f, 0f);
		// FillAfter is off, so the fade does not keep the zero alpha once it ends. Hiding is left
		// to the listener's end callback.
		animation.setFillAfter(false);
		animation.setDuration(200);
		animation.setAnimationListener(new HideControlsAnimationListener(this));
		// Only views that exist and are currently visible get the animation, so already hidden
		// views are skipped.
		if (playerView.titleText != null && HomePlayerView.isViewVisible(playerView.titleText))
			playerView.titleText.startAnimation(animation);
		if (playerView.titleDivider != null && HomePlayerView.isViewVisible(playerView.titleDivider))
			playerView.titleDivider.startAnimation(animation);
		if (playerView.nameText != null && HomePlayerView.isViewVisible(playerView.nameText))
			playerView.nameText.startAnimation(animation);
		if (playerView.timeBar != null && HomePlayerView.isViewVisible(playerView.timeBar))
			playerView.timeBar.startAnimation(animation);
	}

}
