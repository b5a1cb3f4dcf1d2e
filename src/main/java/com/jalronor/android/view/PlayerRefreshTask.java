/*
 * Refreshes the shown video info from the session's current item with resume set to false. Then,
 * in style 2, it sends event 27 to the style listener.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.FVideo;

final class PlayerRefreshTask implements Runnable
{
	final HomePlayerView playerView;
	
	PlayerRefreshTask(HomePlayerView playerView)
	{
		this.playerView = playerView;
	}
	
	public final void run()
	{
		if (playerView.session != null)
			playerView.updateVideoInfo((FVideo)playerView.session.getCurrentItem(), false);
		if (playerView.styleListener != null && 2 == playerView.getStyle())
			playerView.styleListener.handleEvent(27, playerView, null);
	}
}
