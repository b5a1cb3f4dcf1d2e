/*
 * Runnable that calls showOverlay with true for the player's tagOne view.
 */
package com.jalronor.android.view;

final class ShowTagOneOverlayTask implements Runnable
{
	final HomePlayerView playerView;
	
	ShowTagOneOverlayTask(HomePlayerView playerView)
	{
		this.playerView = playerView;
	}
	
	public final void run()
	{
		playerView.showOverlay(playerView.tagOne, true);
	}

}
