/*
 * Reads the LightExerciseHistory table, newest PlayTime first, and totals it into the history
 * view's fields: the record count, the sums of Times, Calorie and Duration, and a map of duration
 * per day. It then hands the map and the rows to postHistoryData.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.Utility;
import com.jalronor.android.c.AppDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

final class HistoryLoadTask implements Runnable {
	final LightExerciseHistoryView view;

	HistoryLoadTask(LightExerciseHistoryView historyView) {
		this.view = historyView;
	}

	@Override
	public final void run() {
		// The database is closed right after its single query, before any totaling starts.
		AppDatabase database = AppDatabase.open("webvideo.db");
		if (database == null) {
			return;
		}
		ArrayList<HashMap<String, Object>> history = database.query("select * from LightExerciseHistory order by PlayTime desc");
		database.close();
		// total exercise duration per calendar day (keyed by the day's start time)
		HashMap<Long, Integer> historyMap = new HashMap<>();
		if (history != null) {
			// focusedIndex receives the record count, while loadCount, scrollProgress and
			// dataVersion receive the summed Times, Calorie and Duration. These are added to
			// rather than reset, so another run adds onto the existing totals.
			this.view.focusedIndex = history.size();
			for (HashMap<String, Object> record : history) {
				this.view.loadCount += Utility.parseInt(record.get("Times"));
				this.view.scrollProgress += Utility.parseFloat(record.get("Calorie"));
				int duration = Utility.parseInt(record.get("Duration"));
				this.view.dataVersion += duration;
				int playTime = Utility.parseInt(record.get("PlayTime"));
				// PlayTime is in seconds; multiplying by 1000L widens to long first, so the
				// millisecond value cannot overflow int.
				Date date = new Date(playTime * 1000L);
				// Rebuilding a Date from year, month and day drops the time of day, so records
				// from the same local day share one key. For example, sessions of 600 and 300
				// seconds on one day sum to 900.
				long day = new Date(date.getYear(), date.getMonth(), date.getDate()).getTime();
				if (!historyMap.containsKey(day)) {
					historyMap.put(day, duration);
					continue;
				}
				int dayDuration = historyMap.get(day);
				historyMap.put(day, dayDuration + duration);
			}
		}
		// When the query returns null, an empty map and the null list are still posted.
		LightExerciseHistoryView.postHistoryData(this.view, historyMap, history);
	}
}
