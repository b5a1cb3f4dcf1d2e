/*
 * Turns events from the web video screens into analytics calls, either as a key-value map or as a
 * single label. An event is dropped whenever Utility.getContext() returns null.
 */
package com.jalronor.android;

import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;

import java.util.HashMap;

/** Named events of the web video screens, sent through the analytics helper. */
public final class StatsReporter {
	/** An event with its values, keys[i] naming values[i]. */
	public static void logEvent(String event, String[] keys, String[] values) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Pairs stop at the shorter array, so keys {a,b,c} with values {1,2} send a=1 and b=2 and
		// drop c. A repeated key keeps its last value.
		for (int i = 0; i < keys.length && i < values.length; i++)
			map.put(keys[i], values[i]);
		if (Utility.getContext() != null)
			AnalyticsHelper.onEvent(Utility.getContext(), event, map);
	}

	public static void logEventLabel(String event, String label) {
		if (Utility.getContext() != null)
			AnalyticsHelper.onEvent(Utility.getContext(), event, label);
	}
}
