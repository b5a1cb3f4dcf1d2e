/*
 * Unregisters the activity from notify_lib_ready first, so later notices are ignored. It then
 * plays the kept video only if one exists, the player is inactive and the activity is not
 * finishing.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.ObserverManager;

/** The player's libraries are loaded: the video kept while waiting for them plays now. */
final class LibReadyTask implements Runnable {
	final FVideoChannelActivity activity;

	LibReadyTask(FVideoChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ObserverManager.getInstance().removeObserver("notify_lib_ready", activity);
		if (activity.currentVideo != null && !activity.playerView.isPlayerActive() && !activity.isFinishing())
			activity.playerView.playItem(activity.currentVideo);
	}
}
