/*
 * Focus listener for the overlay buttons. Gaining focus shows the time bar, and on the three
 * overlay buttons also highlights the player area. Losing focus restores the plain background and
 * hides the time bar. The overlay stays visible only while a view inside it holds focus, and every
 * change ends in handleFocusChange.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;

final class PlaylistFocusListener implements View.OnFocusChangeListener
{
	final HomePlayerView playerView;
	
	PlaylistFocusListener(HomePlayerView playerView)
	{
		this.playerView = playerView;
	}
	
	public final void onFocusChange(View view, boolean hasFocus)
	{
		if (hasFocus)
		{
			if (view == playerView.overlayFirst || view == playerView.overlaySecond|| view == playerView.overlayThird)
				playerView.playerArea.setBackgroundResource(R.drawable.floating_player_background1);
			HomePlayerView.showView(playerView.timeBar);
		}
		else
		{
			playerView.playerArea.setBackgroundResource(R.drawable.floating_player_background);
			HomePlayerView.hideView(playerView.timeBar);
		}
		
		// The overlay is hidden on focus loss or when the focused view lies outside it, and shown
		// when focus lands inside it.
		if (!DisplayUtil.containsView(playerView.playerOverlay, view) || !hasFocus)
		{
			if (playerView.playerOverlay != null)
				HomePlayerView.hideView(playerView.playerOverlay);
		}
		else
		{
			HomePlayerView.showView(playerView.playerOverlay);
		}
		
		// A new layout is requested after each change so the overlay is measured in its new
		// visibility.
		playerView.playerOverlay.requestLayout();
		playerView.handleFocusChange(view, hasFocus);
	}
	
}
