/*
 * Passes the info map to a LightExerciseHistoryTask run through Utility.runInBackgroundAsync.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.Map;

public class InvokeMethod {
	
	public static void insertLightExerciseHistory(final Map info) {
		Utility.runInBackgroundAsync(new LightExerciseHistoryTask(info));
	}
}
