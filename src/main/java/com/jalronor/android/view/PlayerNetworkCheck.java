/*
 * Starts playback when a video is set, no session exists, and the player is neither hidden nor
 * stopped, provided the network check passes. If the check fails, it reports the network problem
 * instead.
 */
package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;

final class PlayerNetworkCheck implements Runnable
{
	final HomePlayerView playerView;
	
	PlayerNetworkCheck(HomePlayerView playerView)
	{
		this.playerView = playerView;
	}
	
	public final void run()
	{
		if (playerView.currentVideo != null && playerView.session == null && !playerView.hidden && !playerView.stopped)
		{
			if (!Utility.checkNetwork())
			{
				// If checkNetwork fails but checkRealNetwork passes, a dialog is posted to the UI
				// thread. If both fail, DisplayUtil shows its network error.
				if (Utility.checkRealNetwork())
					Utility.postInUIThread(new NetworkErrorDialog(this), 0);
				else
					DisplayUtil.showNetworkError();
			}
			else
			{
				// The container is made visible before startPlayback is called.
				playerView.playerContainer.setVisibility(View.VISIBLE);
				playerView.startPlayback();
			}
		}
	}

}
