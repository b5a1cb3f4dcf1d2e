/*
 * Immutable pair of a URL and a header map; the map reference is stored as given, so the caller's
 * later changes to it show through.
 */
package com.proxy;

import java.util.Map;

/**
 * A stream the local proxy serves: its URL and the request headers it must be fetched with.
 */
public final class ProxyRequest {
	public final String url;
	public final Map headers;

	public ProxyRequest(String url, Map headers) {
		this.url = url;
		this.headers = headers;
	}
}
