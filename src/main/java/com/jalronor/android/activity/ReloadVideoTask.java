/*
 * Reads the play history for the activity's current video before the hand-off to
 * Utility.runInUIThread. The UI runnable then only updates views from that history.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebPlayHistory;

/**
 * After the video was played: its buttons and the episodes shown follow the new play history.
 */
final class ReloadVideoTask implements Runnable {
	final WebVideoActivity activity;

	ReloadVideoTask(WebVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final WebPlayHistory history = WebPlayHistory.getHistory(activity.videoId);
		Utility.runInUIThread(new Runnable() {
			@Override
			public void run() {
				// By the time the UI runnable runs, the activity may be destroyed or its video
				// unloaded, so both are checked before any view is touched.
				if (activity.isActivityDestroyed() || activity.currentVideo == null || activity.currentVideo.getVideoInfo() == null)
					return;
				activity.infoView.updatePlayButtons();
				// Episode marks are refreshed only while the episode grid is visible and has an
				// adapter; otherwise only the play buttons change.
				if (activity.episodeGridView.getVisibility() == View.VISIBLE && activity.episodeGridView.getGridAdapter() != null)
					activity.episodeGridView.getGridAdapter().setPlayState(history, activity.currentVideo.getVideoInfo().lastUpdateEpisode);
			}
		});
	}
}
