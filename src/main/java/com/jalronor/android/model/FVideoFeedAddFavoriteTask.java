/*
 * Background task that saves the feed through FVideoFeed.insertIntoDB and then adds a
 * FVideoFeedFavorite row with the feed id and favorite time to webvideo.db. Observers get
 * notify_fvideofeedfavorite_change with the feed id, but only when the database opened.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.c.AppDatabase;

final class FVideoFeedAddFavoriteTask implements Runnable {

	final FVideoFeed feed;
	final long favoriteTime;

	FVideoFeedAddFavoriteTask(FVideoFeed feed, long favoriteTime) {
		super();
		this.feed = feed;
		this.favoriteTime = favoriteTime;
	}

	public final void run() {
		FVideoFeed.insertIntoDB(feed);
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db != null) {
			// quotes in the id are doubled so the SQL literal stays intact
			db.execute(String.format("insert into FVideoFeedFavorite(Id,FavoriteTime) values('%s',%d)", String.valueOf(feed.getId()).replace("'", "''"), favoriteTime));
			db.close();
			ObserverManager.getInstance().notify("notify_fvideofeedfavorite_change", null, feed.getId());
		}
	}
}
