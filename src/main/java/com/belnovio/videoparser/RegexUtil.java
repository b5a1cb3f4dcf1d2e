/*
 * Runs a regular expression once over page text and returns the groups of its first match as a
 * fixed-size array that never holds null.
 */
package com.belnovio.videoparser;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pattern helpers for pages.
 */
final class RegexUtil {
	/**
	 * The groups of the first match of pattern in text, group 0 first: one entry for each group
	 * of the pattern and the whole match, each "" when there is no match (or no text).
	 */
	static String[] match(String pattern, String text) {
		Matcher m = Pattern.compile(pattern).matcher(text == null ? "" : text);
		// The size comes from the pattern, not the match, so "(a)(b)?" on "a" still gives three
		// entries: "a", "a" and "".
		String[] groups = new String[m.groupCount() + 1];
		Arrays.fill(groups, "");
		if (text != null && m.find()) {
			for (int i = 0; i < groups.length; i++) {
				groups[i] = m.group(i) == null ? "" : m.group(i);
			}
		}
		return groups;
	}

	static String[] findGroups(String pattern, String text) {
		return match(pattern, text);
	}
}
