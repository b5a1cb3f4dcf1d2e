/*
 * Background task that deletes the FVideoFeedFavorite row for one feed id and notifies
 * notify_fvideofeedfavorite_change, the same event FVideoFeedAddFavoriteTask sends.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.c.AppDatabase;

final class FVideoFeedRemoveFavoriteTask implements Runnable {

	final String feedId;

	FVideoFeedRemoveFavoriteTask(String feedId) {
		super();
		this.feedId = feedId;
	}

	public final void run() {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db != null) {
			// quotes in the id are doubled so the SQL literal stays intact
			db.execute(String.format("delete from FVideoFeedFavorite where Id='%s'", String.valueOf(feedId).replace("'", "''")));
			db.close();
			// Sent only if the database opened; otherwise nothing is deleted or announced.
			ObserverManager.getInstance().notify("notify_fvideofeedfavorite_change", null, feedId);
		}
	}
}
