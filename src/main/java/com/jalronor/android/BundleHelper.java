/*
 * Turns a Bundle into JSON text by walking its keys and recursing into nested bundles.
 */
package com.jalronor.android;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * A Bundle as the JSON object text that AppItem.parseBundle reads back (a message's behaviour,
 * kept in the UserMessage table).
 */
public final class BundleHelper {

	/** Null for a null bundle; a nested bundle becomes a nested object. */
	public static String serializeBundle(Bundle bundle) {
		return bundle == null ? null : toJson(bundle).toString();
	}

	private static JSONObject toJson(Bundle bundle) {
		JSONObject json = new JSONObject();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			try {
				// A value that cannot be put is skipped, and a null from wrap removes the key, so
				// unsupported values are simply left out.
				json.put(key, value instanceof Bundle ? toJson((Bundle) value) : JSONObject.wrap(value));
			} catch (Exception e) {
			}
		}
		return json;
	}
}
