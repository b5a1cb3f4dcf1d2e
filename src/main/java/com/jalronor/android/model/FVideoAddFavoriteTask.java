/*
 * Background task that passes the video to FVideo.insertIntoDB, records it as a favorite with the
 * given time in webvideo.db, and then notifies notify_fvideofavorite_change with the video id.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.c.AppDatabase;

final class FVideoAddFavoriteTask implements Runnable {

	final FVideo video;
	final long favoriteTime;

	FVideoAddFavoriteTask(FVideo video, long favoriteTime) {
		super();
		this.video = video;
		this.favoriteTime = favoriteTime;
	}

	public final void run() {
		// This runs before the open below, so if the open returns null its effect remains, but no
		// favorite row is written and no notification is sent.
		FVideo.insertIntoDB(video);
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db != null) {
			db.execute(String.format("insert into FVideoFavorite(Id,FavoriteTime) values(%d,%d)", video.id, favoriteTime));
			db.close();
			ObserverManager.getInstance().notify("notify_fvideofavorite_change", null, video.id);
		}
	}
}
