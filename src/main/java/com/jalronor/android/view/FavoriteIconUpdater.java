/*
 * Runnable that sets the pause or the play drawable on both nextButton and overlayFirst, based on
 * a boolean passed in as an Object.
 */
package com.jalronor.android.view;

import com.jalronor.android.R;

final class FavoriteIconUpdater implements Runnable
{
	final HomePlayerView playerView;
	final Object value;
	
	FavoriteIconUpdater(HomePlayerView playerView, Object value)
	{
		this.playerView = playerView;
		this.value = value;
	}
	
	public final void run()
	{
		// The cast and unboxing need a non-null Boolean. true shows the pause icon on both views,
		// false shows the play icon.
		if ((Boolean)value)
		{
			playerView.nextButton.setImageResource(R.drawable.player_pause);
			playerView.overlayFirst.setImageResource(R.drawable.player_pause);
		}
		else
		{
			playerView.nextButton.setImageResource(R.drawable.player_play);
			playerView.overlayFirst.setImageResource(R.drawable.player_play);
		}
	}

}
