/*
 * Touch listener for finger-down events. When the player is in style 3 and has a play list and a
 * style listener, it fires event 33 with the current feed and consumes the touch.
 */
package com.jalronor.android.view;

import android.view.MotionEvent;
import android.view.View;

final class PlayerTouchListener implements View.OnTouchListener
{
	final HomePlayerView playerView;
	PlayerTouchListener(HomePlayerView playerView)
	{
		this.playerView = playerView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN && playerView.styleListener != null)
		{
			if (playerView.playList != null && playerView.style == 3)
			{
				playerView.styleListener.handleEvent(33, playerView, playerView.playList == null ? null : playerView.playList.getFeed());
				return true;
			}
		}
		// Returning false lets the view process every other touch as usual.
		return false;
	}

}
