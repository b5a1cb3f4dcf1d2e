/*
 * Every load runs on a Utility.runInBackgroundAsync thread and ends in the private request method,
 * which reads the cache, fetches, writes the cache and calls the callback, in that order. The
 * three-argument requestAsync, load and requestHomeText pass no cache key and force the network,
 * so they never touch the cache. requestText and its aliases (the four-argument requestAsync and
 * loadCached) go through the cache. loadSettings bypasses request and any callback.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

/**
 * Loads the app's server text (settings, home data, feeds) with HttpRequest on a background thread
 * and hands it to an AsyncRequest as a String, on that thread. The cached loads also keep the last
 * good answer in CacheManager's WebVideoData cache: it is served instead of the network when the
 * caller does not force the network, and when the server cannot be reached.
 */
public final class HttpLoader {
	/** WebRequest's error id for a failed connection, which DisplayUtil shows as a network error. */
	static final int ERROR_CONNECT = 2;

	/**
	 * Fetches url and passes the text to callback.RequestComplete(context, text), or calls
	 * RequestError(context, ...) when the request fails.
	 */
	public static void requestAsync(String url, AsyncRequest callback, Object context) {
		request(url, callback, context, null, true);
	}

	public static void load(String url, AsyncRequest callback, Object context) {
		requestAsync(url, callback, context);
	}

	/**
	 * The home data; its copy on disk (home.json) is kept by feed.HomeDataCache.
	 */
	public static void requestHomeText(String url, AsyncRequest callback, Object context) {
		requestAsync(url, callback, context);
	}

	/**
	 * A cached load. Without useNetwork a cached answer is served at once if there is one; otherwise
	 * the answer is fetched and cached. A failed fetch falls back to the cached answer. The cache
	 * entry is kept per url and, when context is a String, per context too.
	 */
	public static void requestText(String url, AsyncRequest callback, Object context, boolean useNetwork) {
		// Keying by context as well lets two callers share a url without sharing a cached answer:
		// context "home" with url u gives the key "home|u", while a non-String context keys by u
		// alone.
		String key = context instanceof String ? context + "|" + url : url;
		request(url, callback, context, key, useNetwork);
	}

	public static void requestAsync(String url, AsyncRequest callback, Object context, boolean useNetwork) {
		requestText(url, callback, context, useNetwork);
	}

	public static void loadCached(String url, AsyncRequest callback, Object context, boolean useNetwork) {
		requestText(url, callback, context, useNetwork);
	}

	/**
	 * Fetches the server settings and applies them (AppConfig.reportString). When they cannot be
	 * fetched, AppConfig's pending sync from the backup domains runs.
	 */
	public static void loadSettings(final String url) {
		Utility.runInBackgroundAsync(new Runnable() {
			public void run() {
				String text = HttpRequest.httpRequestString(url);
				if (text != null) {
					AppConfig.reportString(text);
				} else {
					AppConfig.runPendingIpInfoTask();
				}
			}
		});
	}

	private static void request(final String url, final AsyncRequest callback, final Object context,
			final String cacheKey, final boolean useNetwork) {
		Utility.runInBackgroundAsync(new Runnable() {
			public void run() {
				String cached = cacheKey == null ? null : CacheManager.readCache(cacheKey, CacheType.WebVideoData, false);
				String text = null;
				// Three cases follow. With no cache key, cached is null, so the network is always
				// used. With a cached answer and useNetwork false, the fetch is skipped. With
				// useNetwork true, a fetch happens even when a cached answer exists.
				if (cached == null || useNetwork) {
					text = HttpRequest.httpRequestString(url);
					// Only a successful fetch overwrites the cache, so a failed fetch leaves the
					// last good answer in place for the fallback below.
					if (text != null && cacheKey != null) {
						CacheManager.writeCache(cacheKey, text, CacheType.WebVideoData);
					}
				}
				if (text == null) {
					text = cached;
				}
				// A null callback still gets the fetch and cache write above, so such a load only
				// refreshes the cache.
				if (callback == null) {
					return;
				}
				if (text != null) {
					callback.RequestComplete(context, text);
				} else {
					callback.RequestError(context, ERROR_CONNECT, "request failed: " + url);
				}
			}
		});
	}
}
