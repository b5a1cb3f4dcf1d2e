/*
 * Static helpers over private SharedPreferences files: each call opens the file by name, so
 * nothing is held between calls, and every getter and setter ends in getString or putString.
 */
package com.belnovio.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single text values in a named SharedPreferences file.
 */
public class PrefsStore {
	public static String getString(Context context, String name, String key) {
		if (context == null)
			return null;
		// A null context gives null, as does a key never written.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * Alias of getString.
	 */
	public static String getValue(Context context, String name, String key) {
		return getString(context, name, key);
	}

	public static void putString(Context context, String name, String key, String value) {
		if (context == null)
			return;
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes before returning, so the value is stored once putString returns.
		editor.commit();
	}

	/**
	 * This setter and setValue below are aliases of putString.
	 */
	public static void setString(Context context, String name, String key, String value) {
		putString(context, name, key, value);
	}

	public static void setValue(Context context, String name, String key, String value) {
		putString(context, name, key, value);
	}
}
