/*
 * Background task that saves the feed, then sets PlayTime on its FVideoFeedHistory row and
 * notifies notify_fvideofeedhistory_changed with the feed id.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.c.AppDatabase;

final class FVideoFeedHistoryUpdateTask implements Runnable {

	final FVideoFeed feed;
	final long playTime;

	FVideoFeedHistoryUpdateTask(FVideoFeed feed, long playTime) {
		super();
		this.feed = feed;
		this.playTime = playTime;
	}

	public final void run() {
		FVideoFeed.insertIntoDB(feed);
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db != null) {
			// This is an update, not an insert: if no history row has this id, no row changes, yet
			// the notification is still sent.
			db.execute(String.format("update FVideoFeedHistory set PlayTime=%d where Id='%s'", playTime, FVideoFeedHistory.escapeSql(feed.getId())));
			db.close();
			ObserverManager.getInstance().notify("notify_fvideofeedhistory_changed", null, feed.getId());
		}
	}
}
