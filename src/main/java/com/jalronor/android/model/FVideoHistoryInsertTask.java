/*
 * Stores a played video, then records its id and play time in the FVideoHistory table of
 * webvideo.db.
 */
package com.jalronor.android.model;

import com.jalronor.android.c.AppDatabase;

//插入FVideo和FVideoHistory数据
final class FVideoHistoryInsertTask implements Runnable {
	final FVideo video;
	final long playTime;
	
	FVideoHistoryInsertTask(FVideo video, long playTime) {
		this.video = video;
		this.playTime = playTime;
	}
	@Override
	public final void run() {
		// The video row is written before the history row that carries the same id.
		FVideo.insertIntoDB(video);
		AppDatabase db = AppDatabase.open("webvideo.db");
		if(db != null) {
			db.execute(String.format("insert into FVideoHistory(Id,PlayTime) values(%d,%d)", video.id, playTime));
			db.close();
		}
	}
}
