/*
 * Splits a query at '&', cuts each pair at its first '=' and URL-decodes both halves with the
 * given encoding into a HashMap.
 */
package com.belnovio.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits a query string ("a=1&b=x%20y") into its decoded name/value pairs. A pair without "="
 * maps to ""; of repeated names the last wins.
 */
public final class QueryStringParser {

	public static Map parse(String query, String encoding) throws UnsupportedEncodingException {
		Map result = new HashMap();
		// Null or empty input gives an empty map, not null.
		if (query == null || query.length() == 0)
			return result;
		for (String pair : query.split("&")) {
			// Empty pairs, as in "a=1&&b=2", are skipped.
			if (pair.length() == 0)
				continue;
			int eq = pair.indexOf('=');
			// Only the first '=' splits: "a=b=c" maps a to "b=c".
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			// '+' decodes to a space; a bad escape such as "%zz" makes URLDecoder throw out of
			// parse.
			result.put(URLDecoder.decode(name, encoding), URLDecoder.decode(value, encoding));
		}
		return result;
	}
}
