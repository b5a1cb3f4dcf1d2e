/*
 * Runnable that enables prevButton and makes it focusable. It acts only when the button is
 * disabled, a play list and current video exist, and the play list has a next item.
 */
package com.jalronor.android.view;

final class PlayButtonEnabler implements Runnable
{
	final HomePlayerView playerView;
	
	PlayButtonEnabler(HomePlayerView playerView)
	{
		this.playerView = playerView;
	}
	
	public final void run()
	{
		if (playerView.playList != null && !playerView.prevButton.isEnabled() && playerView.currentVideo != null && playerView.playList.hasNext())
		{
			playerView.prevButton.setEnabled(true);
			playerView.prevButton.setFocusable(true);
		}
	}

}
