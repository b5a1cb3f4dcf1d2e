/*
 * Lets a subclass choose pages by overriding matches. canHandle forwards to it, and by default it
 * accepts nothing. fetchWithHeaders sends a GET through a new HttpClient on each call.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import java.util.HashMap;

/**
 * A video page parser that tells the pages it takes through matches or canHandle.
 */
public abstract class BaseParser extends VideoParser {
	public boolean matches(Uri uri) {
		return false;
	}

	@Override
	public boolean canHandle(Uri uri) {
		return matches(uri);
	}

	protected final HttpClient getClient() {
		return getHttpClient();
	}

	/** GETs url with headers; throws ParserException when it fails. */
	static String fetchWithHeaders(String url, HashMap headers) {
		return new HttpClient().request(url, null, headers, null, "utf-8", false);
	}
}
