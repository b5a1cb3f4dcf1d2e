/*
 * Runnable that resets the player container's background to a fixed drawable resource id.
 */
package com.jalronor.android.view;

final class BackgroundResetTask implements Runnable
{
	final HomePlayerView playerView;
	
	BackgroundResetTask(HomePlayerView playerView)
	{
		this.playerView = playerView;
	}
	
	public final void run()
	{
		playerView.playerContainer.setBackgroundResource(2131230737);
	}

}
