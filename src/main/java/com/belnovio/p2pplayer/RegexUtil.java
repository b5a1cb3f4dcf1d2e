/*
 * Regex and URI helpers that pull parameters and values out of scheme URLs and fetched pages. Null
 * text gives an empty map, an empty list or null.
 */
package com.belnovio.p2pplayer;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for scheme URLs and pages.
 */
final class RegexUtil {
	/**
	 * A key is any run without &, ?, / or =, so "moli2-gansutv-v1:" is followed by "/" and never
	 * matches; a value runs to the next &.
	 */
	private static final Pattern PARAM = Pattern.compile("([^&?/=]+)=([^&]*)");

	/**
	 * The key=value pairs of a scheme URL or its query ("moli2-gansutv-v1://id=5&x=1" gives id and
	 * x), values as written (still encoded).
	 */
	static Map<String, String> parseParams(String url) {
		Map<String, String> params = new HashMap<String, String>();
		if (url != null) {
			Matcher m = PARAM.matcher(url);
			while (m.find()) {
				// A repeated key keeps its last value.
				params.put(m.group(1), m.group(2));
			}
		}
		return params;
	}

	/** Group 1 of the first match of pattern in text; null when there is none. */
	static String match(String text, String pattern) {
		if (text == null) {
			return null;
		}
		// pattern is compiled again on every call.
		Matcher m = Pattern.compile(pattern).matcher(text);
		return m.find() ? m.group(1) : null;
	}

	/** Group 1 of every match of pattern in text, in order. */
	static List<String> findAll(String text, String pattern) {
		List<String> all = new ArrayList<String>();
		if (text != null) {
			Matcher m = Pattern.compile(pattern).matcher(text);
			while (m.find()) {
				all.add(m.group(1));
			}
		}
		return all;
	}

	/** s with its %XX escapes decoded. */
	static String decode(String s) {
		return Uri.decode(s);
	}
}
