/*
 * Background task that deletes a video's FVideoFavorite row, runs FVideo.checkVideo on that id,
 * and then notifies notify_fvideofavorite_change.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.c.AppDatabase;

final class FVideoRemoveFavoriteTask implements Runnable {

	final int videoId;

	FVideoRemoveFavoriteTask(int videoId) {
		super();
		this.videoId = videoId;
	}

	public final void run() {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db != null) {
			db.execute(String.format("delete from FVideoFavorite where Id=%d", videoId));
			db.close();
			// Runs after the delete and the close, so it sees the table without this favorite row.
			FVideo.checkVideo(videoId);
			ObserverManager.getInstance().notify("notify_fvideofavorite_change", null, videoId);
		}
	}
}
