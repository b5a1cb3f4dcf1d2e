/*
 * Runs when a play list becomes ready and first notifies observers with it. If the list is still
 * the player's current one and has a start item, it updates the video info, sets a fixed cover
 * drawable, loads the real cover in the background and starts playback.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.feed.FeedPlayList;
import com.jalronor.android.model.FVideo;

final class PlayerReadyTask implements Runnable
{
	final HomePlayerView playerView;
	final FeedPlayList playItem;
	final boolean resumeAfterReady;
	
	PlayerReadyTask(HomePlayerView playerView, FeedPlayList playItem, boolean resumeAfterReady)
	{
		this.playerView = playerView;
		this.playItem = playItem;
		this.resumeAfterReady = resumeAfterReady;
	}
	
	public final void run()
	{
		ObserverManager.getInstance().notify("notify_fvideoplayprovider_ready", this, playItem);
		// The identity check ignores a ready list that is no longer the player's current play
		// list.
		if (playItem == playerView.playList)
		{
			FVideo video = (FVideo)playItem.getStartItem();
			if (video != null)
			{
				playerView.updateVideoInfo(video, resumeAfterReady);
				// The fixed drawable is set before the background load, so the previous video's
				// cover is not shown while CoverImageLoader decodes the new one.
				playerView.coverImage.setImageResource(2131230737);
				Utility.runInBackground(new CoverImageLoader(this));
				playerView.startPlayback();
			}
		}
	}

}
