/*
 * Base of the site parsers: each instance keeps one HttpClient for both its requests and its URL
 * checks.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.plugin.ParserException;

import java.util.HashMap;

/**
 * A video page parser: canHandle tells the pages it takes; parse (or getVideoUrls, which a parser
 * may write instead) gives a page's playable URLs keyed by VideoDefinition, or throws
 * ParserException.
 */
public abstract class VideoParser {
	private final HttpClient httpClient = new HttpClient();

	public abstract boolean canHandle(Uri uri);

	public HashMap parse(Uri uri) {
		return getVideoUrls(uri);
	}

	/**
	 * Reached unless a subclass overrides parse or this method, so such a parser fails on every
	 * page it accepts.
	 */
	public HashMap getVideoUrls(Uri uri) {
		throw new ParserException(6, "result is zero");
	}

	protected final HttpClient getHttpClient() {
		return httpClient;
	}

	/** True when url answers. */
	protected final boolean checkUrl(String url) {
		return httpClient.isReachable(url);
	}
}
