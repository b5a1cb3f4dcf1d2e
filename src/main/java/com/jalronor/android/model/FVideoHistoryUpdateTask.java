/*
 * Sets the PlayTime of the FVideoHistory row whose Id equals the video's id. When no such row
 * exists, the update changes nothing and no row is added.
 */
package com.jalronor.android.model;

import com.jalronor.android.c.AppDatabase;

//更新播放历史
final class FVideoHistoryUpdateTask implements Runnable {
	final long playTime;
	final FVideo video;
	
	FVideoHistoryUpdateTask(long playTime, FVideo video) {
		this.playTime = playTime;
		this.video = video;
	}
	@Override
	public final void run() {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if(db != null) {
			db.execute(String.format("update FVideoHistory set PlayTime=%d where Id=%d", playTime, video.id));
			db.close();
		}
	}
}
