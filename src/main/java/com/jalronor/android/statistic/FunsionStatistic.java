/*
 * Reads five keys from the given map and records them in a fixed order as one action event.
 */
package com.jalronor.android.statistic;

import android.content.Context;

import com.jalronor.android.MoliStatHelper;

import java.util.Map;

/**
 * The view of a funshion video that a parser found URLs for, recorded with the app's action
 * events ("FunshionVV": page url, config, media id, video id, hash id).
 */
public final class FunsionStatistic {
	private final Map<String, String> properties;

	public FunsionStatistic(Context context, Map<String, String> properties) {
		// The context is not kept. The map's reference is held, so later changes to the map show
		// in the report.
		this.properties = properties;
	}

	public void vvReport() {
		MoliStatHelper.recordActionValues("FunshionVV", new String[] {properties.get("url"), properties.get("config"),
				properties.get("mediaid"), properties.get("videoid"), properties.get("hashid")});
	}
}
