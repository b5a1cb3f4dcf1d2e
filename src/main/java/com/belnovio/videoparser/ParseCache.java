/*
 * Keeps entries in one static map, so every ParseCache instance shares them. Each entry pairs a
 * value with an expiry time in milliseconds, and lookup removes an expired entry when it is read.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Parse results kept for a while, shared by all parsers, so that a page whose site fails can
 * still be played from its last result.
 */
public final class ParseCache {
	private static final Map entries = new HashMap();

	/** Keeps value under key for seconds. */
	public void put(String key, HashMap value, int seconds) {
		synchronized (entries) {
			// The map is copied here and again on get, so callers cannot change what is kept;
			// seconds * 1000L is computed in long.
			entries.put(key, new Object[] {new HashMap(value), Long.valueOf(System.currentTimeMillis() + seconds * 1000L)});
		}
	}

	/** A copy of the result kept for uri; null when there is none or it has expired. */
	public HashMap get(Uri uri) {
		Object value = lookup(uri.toString());
		return value instanceof HashMap ? new HashMap((HashMap) value) : null;
	}

	public String getString(String key, String defaultValue) {
		Object value = lookup(key);
		// put stores only maps, so this returns defaultValue for any key put there.
		return value instanceof String ? (String) value : defaultValue;
	}

	private static Object lookup(String key) {
		synchronized (entries) {
			Object[] entry = (Object[]) entries.get(key);
			if (entry != null && ((Long) entry[1]).longValue() < System.currentTimeMillis()) {
				entries.remove(key);
				entry = null;
			}
			return entry == null ? null : entry[0];
		}
	}
}
