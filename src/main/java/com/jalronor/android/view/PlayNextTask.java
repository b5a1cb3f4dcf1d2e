/*
 * Decides what happens after the current item. In Circle style it replays the current feed from
 * its current index. In Sequence style it asks the style listener for the next feed. In every
 * other case it hides and stops the player.
 */
package com.jalronor.android.view;

import com.jalronor.android.feed.FeedPlayList;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.PlayList.PlayListStyle;

final class PlayNextTask implements Runnable
{
	final HomePlayerView playerView;
	
	PlayNextTask(HomePlayerView playerView)
	{
		this.playerView = playerView;
	}
	
	public final void run()
	{
		FVideoFeed feed = null;
		// A missing listener or a stopped player skips both styles and ends in hideAndStop.
		if (playerView.styleListener != null && !playerView.stopped)
		{
			if (playerView.playStyle == PlayListStyle.Circle)
			{
				if (playerView.playList != null)
				{
					// A new FeedPlayList is built from the current feed and index and handed to
					// playWithStyle. In Circle style with no play list, control falls through to
					// hideAndStop.
					FeedPlayList feedPlayList = new FeedPlayList(playerView.playList.getFeed(), playerView.playList.getIndex(), 0);
					playerView.playWithStyle(feedPlayList);
					return;
				}
			}
			else if (playerView.playStyle == PlayListStyle.Sequence)
			{
				// Event 5 passes the current feed, or null, and the listener's answer is cast to
				// FVideoFeed. A null answer stops the player.
				feed = (FVideoFeed)playerView.styleListener.handleEvent(5, null, playerView.playList == null ? null : playerView.playList.getFeed());
			}
		}
		if (feed != null)
			playerView.playFeed(feed);
		else
			playerView.hideAndStop();
	}

}
