/*
 * Wraps JSONTokener.nextValue so callers get a parsed value, or null, instead of a checked
 * exception. Only the first value is read, and any text after it is ignored.
 */
package com.belnovio.android.net.util;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Parses JSON text whose kind the caller knows: the result is a JSONObject, JSONArray, String,
 * Number or Boolean, or null when the text is empty or does not parse.
 */
public final class JsonParser {
	private JsonParser() {
	}

	public static Object parseJSONObject(String text) {
		if (text == null || text.length() == 0)
			return null;
		try {
			// Example: "[1,2]" gives a JSONArray, "12" an Integer and "true" a Boolean, while
			// "null" gives JSONObject.NULL, not Java null.
			return new JSONTokener(text).nextValue();
		} catch (JSONException e) {
			return null;
		}
	}
}
