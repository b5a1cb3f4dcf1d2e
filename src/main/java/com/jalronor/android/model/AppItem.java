/*
 * Reads an offered app from any of three sources through one lookup, so every field is parsed the
 * same way whatever the source. startApp opens the app either by its intentData uri or by its
 * package's launcher intent, with extras turned from JSON text into a Bundle. parseAppItems builds
 * a list of apps from a JSON array.
 */
package com.jalronor.android.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An app the server offers ("applist" of the settings, market topics, tiles): what to show, where to
 * download it and how to open it. Read from a JSON object, a map (data plugin) or a TransferData,
 * all under the field names (title, packageName, downloadUrl, imageUrl, info, intentData, extras,
 * style, version).
 */
public class AppItem {
	/** Asks before it downloads, with the app's icon, title and info. */
	public static final int STYLE_NORMAL = 0;
	/** A short "gift" dialog before it downloads or opens. */
	public static final int STYLE_SIMPLE = 1;
	/** Pushed by the server: downloaded in the background, and installed when due. */
	public static final int STYLE_PUSH = 2;
	/** Like STYLE_PUSH, for apps the server lists for installation. */
	public static final int STYLE_AUTO = 3;

	public String title;
	public String packageName;
	public String downloadUrl;
	public String imageUrl;
	public String info;
	/** The uri an app is opened with (ACTION_VIEW), or null to start its launcher activity. */
	public String intentData;
	/** Extras for the opening intent, as parseBundle reads them. */
	public String extras;
	public int style = STYLE_NORMAL;
	public String version;

	public AppItem(JSONObject json) {
		load(json);
	}

	public AppItem(Map map) {
		load(map);
	}

	public AppItem(TransferData data) {
		load(data);
	}

	/**
	 * All three constructors share this method. A missing key leaves its field null, and style is
	 * parsed with STYLE_NORMAL as the default given to Utility.parseInt.
	 */
	private void load(Object source) {
		title = value(source, "title");
		packageName = value(source, "packageName");
		downloadUrl = value(source, "downloadUrl");
		imageUrl = value(source, "imageUrl");
		info = value(source, "info");
		intentData = value(source, "intentData");
		extras = value(source, "extras");
		style = Utility.parseInt(value(source, "style"), STYLE_NORMAL);
		version = value(source, "version");
	}

	/** The value under key in a JSONObject, Map or TransferData, as text; null when missing. */
	private static String value(Object source, String key) {
		Object value = null;
		if (source instanceof JSONObject) {
			// isNull is checked first because opt returns JSONObject.NULL for a JSON null, and its
			// toString would give the text "null".
			value = ((JSONObject) source).isNull(key) ? null : ((JSONObject) source).opt(key);
		} else if (source instanceof Map) {
			value = ((Map) source).get(key);
		} else if (source instanceof TransferData) {
			value = ((TransferData) source).getValue(key);
		}
		// Numbers and booleans become text here, so style is parsed back from text such as "2".
		return value == null ? null : value.toString();
	}

	/**
	 * The objects of the array as AppItems; other entries are skipped.
	 */
	public static ArrayList<AppItem> parseAppItems(JSONArray array) {
		ArrayList<AppItem> items = new ArrayList<AppItem>();
		// A null array gives an empty list.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json != null) {
				items.add(new AppItem(json));
			}
		}
		return items;
	}

	/**
	 * A JSON object's values as intent extras (strings, ints, longs, doubles, booleans); null when
	 * the text is no JSON object.
	 */
	public static Bundle parseBundle(String text) {
		Object parsed = Utility.parseJSONObject(text);
		if (!(parsed instanceof JSONObject)) {
			return null;
		}
		JSONObject json = (JSONObject) parsed;
		Bundle bundle = new Bundle();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.opt(key);
			// Integer and Long are tested before Number because both are Numbers; any other
			// number, such as 1.5, goes in as a double.
			if (value instanceof Integer) {
				bundle.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				bundle.putLong(key, (Long) value);
			} else if (value instanceof Number) {
				bundle.putDouble(key, ((Number) value).doubleValue());
			} else if (value instanceof Boolean) {
				bundle.putBoolean(key, (Boolean) value);
			} else if (value != null && value != JSONObject.NULL) {
				bundle.putString(key, value.toString());
			}
		}
		return bundle;
	}

	/**
	 * Opens the app: with intentData by that uri (in the app's package when one is given), else by
	 * the package's launcher activity. Returns false when there is nothing to start.
	 */
	public boolean startApp(Context context) {
		Intent intent;
		// intentData wins over packageName. With only a package, getLaunchIntentForPackage gives
		// null when the package has no launcher activity or is not installed, and startApp then
		// returns false.
		if (!Utility.stringIsEmpty(intentData)) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentData));
			if (!Utility.stringIsEmpty(packageName)) {
				intent.setPackage(packageName);
			}
		} else if (!Utility.stringIsEmpty(packageName)) {
			intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		} else {
			intent = null;
		}
		if (intent == null) {
			return false;
		}
		// Extras that do not parse as a JSON object are ignored rather than treated as an error.
		Bundle bundle = parseBundle(extras);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
