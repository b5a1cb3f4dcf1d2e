/*
 * Runnable that calls showOverlay with true for the player's tagTwo view.
 */
package com.jalronor.android.view;

final class ShowTagTwoOverlayTask implements Runnable
{
	final HomePlayerView playerView;
	
	ShowTagTwoOverlayTask(HomePlayerView playerView)
	{
		this.playerView = playerView;
	}
	
	public final void run()
	{
		playerView.showOverlay(playerView.tagTwo, true);
	}

}
