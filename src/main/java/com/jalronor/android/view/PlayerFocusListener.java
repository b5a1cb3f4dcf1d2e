/*
 * Focus listener for the action buttons, next tiles and tags. It switches the player area between
 * two background drawables and shows or hides the overlay for tiles and tags. It always passes the
 * change on to handleFocusChange.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.R;

final class PlayerFocusListener implements View.OnFocusChangeListener
{
	final HomePlayerView playerView;
	
	PlayerFocusListener(HomePlayerView playerView)
	{
		this.playerView = playerView;
	}
	
	public final void onFocusChange(View view, boolean hasFocus)
	{
		if (hasFocus)
		{
			// Gaining focus on views other than the four action buttons leaves the background as
			// it is. Losing focus on any view resets it.
			if (view == playerView.actionOne || view == playerView.actionTwo || view == playerView.actionThree || view == playerView.actionFour)
				playerView.playerArea.setBackgroundResource(R.drawable.floating_player_background1);
		}
		else
		{
			playerView.playerArea.setBackgroundResource(R.drawable.floating_player_background);
		}
		if (view == playerView.nextTileOne || view == playerView.nextTileTwo || view == playerView.tagOne || view == playerView.tagTwo)
		{
			playerView.showOverlay(view, hasFocus);
		}
		playerView.handleFocusChange(view, hasFocus);
	}

}
