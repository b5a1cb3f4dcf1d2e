/*
 * Runnable that calls playFeed on the player view with the feed captured at construction.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.FVideoFeed;

final class PlayFeedTask implements Runnable
{
	final HomePlayerView playerView;
	final FVideoFeed feed;
	
	PlayFeedTask(HomePlayerView playerView,FVideoFeed feed)
	{
		this.playerView = playerView;
		this.feed = feed;
	}
	
	public final void run()
	{
		playerView.playFeed(feed);
	}
}
