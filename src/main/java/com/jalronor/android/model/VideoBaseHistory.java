/*
 * Base type for history entries that can be turned into JSON.
 */
package com.jalronor.android.model;

import org.json.JSONObject;

/**
 * A play-history entry that can describe itself as JSON.
 */
public abstract class VideoBaseHistory {
	public abstract JSONObject toJSONObject();
}
