/*
 * Wraps org.json lookups so that callers never handle JSONException or check for null themselves.
 * Each parse or get operation has one real body, and several other names only forward to it, so a
 * change belongs in the body. Values are read through the opt methods, which give the default on a
 * missing key or a wrong type instead of throwing.
 */
package com.belnovio.android.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Null-safe org.json helpers. Nothing here throws: text that does not parse, a null object, a
 * missing key, a JSON null or a value of the wrong kind gives null or the given default.
 * HTTP headers are kept as a JSON object of name to value, so a header map and its JSON text
 * convert both ways.
 */
public class HeaderJsonConverter {

	/**
	 * The JSON object in text, or null when text is empty or not a JSON object.
	 */
	public static JSONObject parseJsonObject(String text) {
		// Text that holds an array, such as [1], is not an object and gives null here.
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONObject parseObject(String text) {
		return parseJsonObject(text);
	}

	public static JSONObject parseJSONObject(String text) {
		return parseJsonObject(text);
	}

	public static JSONObject toJSONObject(String text) {
		return parseJsonObject(text);
	}

	public static JSONObject parse(String text) {
		return parseJsonObject(text);
	}

	public static JSONObject parseHeaderJson(String text) {
		return parseJsonObject(text);
	}

	/**
	 * The JSON array in text, or null when text is empty or not a JSON array.
	 */
	public static JSONArray parseArray(String text) {
		// Text that holds an object, such as {}, gives null here.
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			return new JSONArray(text);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * The value under key as text (numbers and booleans are converted), or defaultValue when
	 * there is none or it is a JSON null.
	 */
	public static String getString(JSONObject json, String key, String defaultValue) {
		// isNull is checked first because optString would turn a JSON null into the text null.
		// isNull also holds for a missing key.
		if (json == null || key == null || json.isNull(key)) {
			return defaultValue;
		}
		// A number or boolean comes back as its text; 3 becomes "3".
		return json.optString(key, defaultValue);
	}

	public static String getString(JSONObject json, String key) {
		return getString(json, key, null);
	}

	public static String optString(JSONObject json, String key, String defaultValue) {
		return getString(json, key, defaultValue);
	}

	/**
	 * The value under key as an int (numeric text is converted), or defaultValue when there is
	 * none or it is not a number.
	 */
	public static int getInt(JSONObject json, String key, int defaultValue) {
		if (json == null || key == null) {
			return defaultValue;
		}
		// optInt converts numeric text and truncates fractions: "12" and 12.9 both give 12, while
		// "abc" gives defaultValue.
		return json.optInt(key, defaultValue);
	}

	public static int optInt(JSONObject json, String key, int defaultValue) {
		return getInt(json, key, defaultValue);
	}

	/**
	 * The value under key as a long, or 0 when there is none or it is not a number.
	 */
	public static long getLong(JSONObject json, String key) {
		if (json == null || key == null) {
			return 0;
		}
		// A missing value and a non-numeric one both give 0, the same as a stored 0.
		return json.optLong(key, 0);
	}

	/**
	 * The object under key, or null when there is none or the value is not an object.
	 */
	public static JSONObject getObject(JSONObject json, String key) {
		if (json == null || key == null) {
			return null;
		}
		return json.optJSONObject(key);
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		return getObject(json, key);
	}

	public static JSONObject getJsonObject(JSONObject json, String key) {
		return getObject(json, key);
	}

	public static JSONObject optJSONObject(JSONObject json, String key) {
		return getObject(json, key);
	}

	/**
	 * The array under key, or null when there is none or the value is not an array.
	 */
	public static JSONArray getArray(JSONObject json, String key) {
		if (json == null || key == null) {
			return null;
		}
		return json.optJSONArray(key);
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		return getArray(json, key);
	}

	public static JSONArray optJSONArray(JSONObject json, String key) {
		return getArray(json, key);
	}

	/**
	 * The object at index, or null when the index is out of range or the entry is not an object.
	 */
	public static JSONObject getObjectAt(JSONArray array, int index) {
		if (array == null) {
			return null;
		}
		// optJSONObject also returns null for a negative index instead of throwing.
		return array.optJSONObject(index);
	}

	public static JSONObject getObject(JSONArray array, int index) {
		return getObjectAt(array, index);
	}

	public static JSONObject getJSONObject(JSONArray array, int index) {
		return getObjectAt(array, index);
	}

	public static JSONObject getJSONObjectAt(JSONArray array, int index) {
		return getObjectAt(array, index);
	}

	public static JSONObject optJSONObjectAt(JSONArray array, int index) {
		return getObjectAt(array, index);
	}

	public static JSONObject getArrayObject(JSONArray array, int index) {
		return getObjectAt(array, index);
	}

	/**
	 * The entry at index as text, or null when the index is out of range or the entry is a JSON
	 * null.
	 */
	public static String optStringAt(JSONArray array, int index) {
		if (array == null) {
			return null;
		}
		// opt gives null outside the array, and JSONObject.NULL marks a JSON null inside it; both
		// become null.
		Object value = array.opt(index);
		// Other entries use toString, so 5 comes back as "5" and a nested object as its JSON text.
		return value == null || value == JSONObject.NULL ? null : value.toString();
	}

	/**
	 * The object's members as a map of name to text value, for example HTTP headers; null for a
	 * null object. JSON nulls are left out.
	 */
	public static Map toMap(JSONObject json) {
		if (json == null) {
			return null;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// getString turns numbers and booleans into text and gives null for JSON nulls, which
			// the check below leaves out.
			String value = getString(json, key, null);
			if (value != null) {
				map.put(key, value);
			}
		}
		return map;
	}

	public static Map toHeaderMap(JSONObject json) {
		return toMap(json);
	}

	/**
	 * A JSON object holding the map's entries, or null for a null map.
	 */
	public static JSONObject toJsonObject(Map map) {
		if (map == null) {
			return null;
		}
		// JSONObject wraps the values, so nested maps and collections become JSON objects and
		// arrays.
		return new JSONObject(map);
	}

	public static JSONObject toJson(Map map) {
		return toJsonObject(map);
	}
}
