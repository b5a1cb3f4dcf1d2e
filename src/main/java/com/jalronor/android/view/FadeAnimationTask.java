/*
 * Starts a new alpha animation on the player's root overlay. It first cancels and drops any
 * animator still held in the player view.
 */
package com.jalronor.android.view;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

final class FadeAnimationTask implements Runnable
{
	final HomePlayerView playerView;
	
	FadeAnimationTask(HomePlayerView playerView)
	{
		this.playerView = playerView;
	}
	
	public final void run()
	{
		// Cancelling the old animator first keeps two fades from writing the overlay alpha at
		// once.
		if (playerView.animator != null)
		{
			playerView.animator.cancel();
			playerView.animator = null;
		}
		if (playerView.rootOverlay != null)
		{
			HomePlayerView.show(playerView.rootOverlay);
			// Style 5 fades in from 0 to 1 over 5000 ms. Any other style fades from the current
			// alpha to 0 over 200 ms; for example, alpha 0.6 goes to 0 in 200 ms.
			boolean random =  playerView.style == 5;
			playerView.animator = ValueAnimator.ofFloat(random ? 0 : ViewHelper.getAlpha(playerView.rootOverlay), random ? 1 : 0)
					.setDuration(random ? 5000 : 200);
			playerView.animator.addUpdateListener(new FadeAlphaListener(this));
			playerView.animator.start();
		}
	}

}
