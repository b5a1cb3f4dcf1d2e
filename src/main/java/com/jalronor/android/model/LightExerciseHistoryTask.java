/*
 * Records a finished light exercise: it inserts a LightExerciseHistory row built from the params
 * map into webvideo.db, then posts the same map as JSON to the sports user-data URL. A null map
 * does nothing.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.c.AppDatabase;
import com.jalronor.android.config.AppConfig;

import java.util.Map;

import org.json.JSONObject;

final class LightExerciseHistoryTask implements Runnable {
	final Map params;
	LightExerciseHistoryTask(Map params) {
		this.params = params;
	}
	@Override
	public final void run() {
		if(params == null) {
			return;
		}
		if(Utility.getCurrentContext() != null) {
			AnalyticsHelper.onEvent(Utility.getCurrentContext(), "InsertLightExerciseHistory");
		}
		
		AppDatabase db = AppDatabase.open("webvideo.db");
		if(db != null) {
			try {
				String title = (String) params.get("LightExerciseTitle");
				// Single quotes are doubled so the title stays inside its SQL literal, e.g. Tom's
				// becomes Tom''s. An empty or missing title is stored as empty text.
				if(!Utility.stringIsEmpty(title)) {
					title = title.replace("'", "''");
				} else {
					title = "";
				}
				// A missing or wrong-typed value here or below throws. The catch then skips both
				// the insert and the changed flag, but the upload below still runs.
				int lightExerciseId = (Integer) params.get("LightExerciseId");
				String trace = (String) params.get("Trace");
				if(trace != null) {
					trace = trace.replace("'", "''");
				}
				int duration = (Integer) params.get("Duration");
				int times = (Integer) params.get("Times");
				float calorie = (Float) params.get("Calorie");
                int playTime = (Integer) params.get("PlayTime");
                db.execute(String.format(
                        "insert into LightExerciseHistory(LightExerciseId, LightExerciseTitle, Trace, Duration, Times, Calorie, PlayTime) values (%1$d, '%2$s', '%3$s', %4$d, %5$d, %6$f, %7$d)",
                        lightExerciseId, title, trace, duration, times, calorie, playTime));
				DisplayUtil.lightExerciseChanged = true;
			} catch (Exception e) {
			}
			db.close();
			// The upload runs only if the database opened. Any Throwable from conversion or
			// posting is reported to analytics and not rethrown.
			try {
				JSONObject json = HeaderJsonConverter.toJson(params);
				Utility.LogD("Debug", json.toString());
				HttpRequest.syncPost(AppConfig.getUserDataUrl(UserDataType.Sports), json.toString().getBytes());
			} catch (Throwable e) {
				AnalyticsHelper.reportError(Utility.getContext(), e);
			}
		}
	}
}
