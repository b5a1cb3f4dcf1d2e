/*
 * Reads and writes one play-history row per web video in webvideo.db, looked up by video id. From
 * that row it works out how far the episode was watched and whether a given episode is the one
 * recorded. Saving also sends notify_webvideoplayposition_changed with the video id.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.c.AppDatabase;

import java.util.ArrayList;
import java.util.Map;

/**
 * Where a web video was last watched: its episode and the position in it (milliseconds), kept in
 * the WebPlayHistory table, one row per video. The player's episodes are recorded by
 * WebPlayHistoryRecorder as playback stops.
 */
public class WebPlayHistory {
	public int videoId;
	public int collectionId;
	public int episodeId;
	public int number;
	public String title;
	public String url;
	public int position;
	/** The episode's length in seconds; 0 when unknown. */
	public int duration;
	/**
	 * Filled by getHistory; save ignores it and stores the current time instead.
	 */
	public long playTime;

	/** The history of the video, or null when it was never played. */
	public static WebPlayHistory getHistory(int videoId) {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db == null)
			return null;
		// Only the first matching row is used.
		ArrayList rows = db.query("select * from WebPlayHistory where Id=?", new String[] {String.valueOf(videoId)});
		db.close();
		if (rows.isEmpty())
			return null;
		Map row = (Map) rows.get(0);
		WebPlayHistory history = new WebPlayHistory();
		history.videoId = videoId;
		history.collectionId = Utility.parseInt(row.get("CollectionId"));
		history.episodeId = Utility.parseInt(row.get("EpisodeId"));
		history.number = Utility.parseInt(row.get("Number"));
		history.title = (String) row.get("Title");
		history.url = (String) row.get("Url");
		history.position = Utility.parseInt(row.get("Position"));
		history.duration = Utility.parseInt(row.get("Duration"));
		history.playTime = Utility.parseLong(row.get("PlayTime"));
		return history;
	}

	/** Stores the history of its video (replacing the one before) and tells the screens. */
	public static void save(WebPlayHistory history) {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db == null)
			return;
		db.execute("insert or replace into WebPlayHistory (Id,CollectionId,EpisodeId,Number,Title,Url,Position,Duration,PlayTime)"
				+ " values (?,?,?,?,?,?,?,?,?)", new Object[] {history.videoId, history.collectionId, history.episodeId,
				history.number, history.title, history.url, history.position, history.duration, System.currentTimeMillis()});
		db.close();
		// Sent after the row is written and the database closed, so a listener that reads the
		// history sees the new row.
		ObserverManager.getInstance().notify("notify_webvideoplayposition_changed", null, history.videoId);
	}

	/** How much of the episode was watched, 0 to 100. */
	public int getPlayPercent() {
		// Position is in milliseconds and duration in seconds, so position / 10 / duration equals
		// position / 1000 / duration * 100. For example, 540000 ms of a 600 s episode gives 54000
		// / 600 = 90. Integer division truncates, and the result is capped at 100.
		return duration <= 0 ? 0 : Math.min(100, position / 10 / duration);
	}

	/** The episode this history names. */
	public boolean isEpisode(WebVideoItem item) {
		// Within the same collection, a matching episode id counts, and so does a matching number.
		return item != null && item.collectionId == collectionId && (item.episodeId == episodeId || item.number == number);
	}
}
