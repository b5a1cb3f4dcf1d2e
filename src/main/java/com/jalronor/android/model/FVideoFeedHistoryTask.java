/*
 * Saves a played feed in three steps: it stores the feed itself, adds a FVideoFeedHistory row with
 * the feed's id and play time, then notifies observers of the change.
 */
package com.jalronor.android.model;

import com.jalronor.android.c.AppDatabase;
import com.belnovio.android.util.ObserverManager;

//插入FVideoFeed和FVideoFeedHistory数据
final class FVideoFeedHistoryTask implements Runnable {
	final long playTime;
	final FVideoFeed feed;
	FVideoFeedHistoryTask(FVideoFeed feed, long playTime) {
		this.feed = feed;
		this.playTime = playTime;
	}
	@Override
	public final void run() {
		FVideoFeed.insertIntoDB(feed);
		// If the database can't be opened, the history row and the notification are both skipped,
		// but the feed insert above has already run.
		AppDatabase db = AppDatabase.open("webvideo.db");
		if(db != null) {
			db.execute(String.format("insert into FVideoFeedHistory(Id,PlayTime) values('%s',%d)", FVideoFeedHistory.escapeSql(feed.getId()), playTime));
			db.close();
			ObserverManager.getInstance().notify("notify_fvideofeedhistory_changed", null, feed.getId());
		}
	}
}
