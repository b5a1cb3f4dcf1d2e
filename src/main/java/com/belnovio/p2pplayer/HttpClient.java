/*
 * Sends GET and HEAD requests with HttpURLConnection for the p2pplayer players. open builds a
 * connection with equal connect and read timeouts, caching off and the caller's headers. get then
 * reads the whole body, while isReachable checks only the status. fetch and request are plain
 * aliases of get. Every failure, including a non-200 status and any Throwable, becomes null or
 * false, and the connection is always disconnected in finally.
 */
package com.belnovio.p2pplayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * The players' HTTP requests. A request that fails or is not answered with 200 gives null.
 */
final class HttpClient {
	/**
	 * Connect and read timeout in milliseconds for get; isReachable takes its own.
	 */
	private static final int TIMEOUT = 10000;

	private static HttpURLConnection open(String url, Map headers, boolean gzip, int timeout) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setUseCaches(false);
		if (headers != null) {
			for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				// Keys and values go through String.valueOf, so a null value is sent as the text
				// "null".
				conn.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
			}
		}
		if (gzip) {
			conn.setRequestProperty("Accept-Encoding", "gzip");
		}
		return conn;
	}

	/**
	 * GETs url with headers (may be null), asking for a gzip-compressed answer with gzip; the body
	 * as UTF-8 text, or null.
	 */
	static String get(String url, Map headers, boolean gzip) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, headers, gzip, TIMEOUT);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			// The body is unzipped only when the server says it is gzip, so asking for gzip and
			// not getting it still works.
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Throwable e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static String fetch(String url, Map headers, boolean gzip) {
		return get(url, headers, gzip);
	}

	static String request(String url, Map headers, boolean gzip) {
		return get(url, headers, gzip);
	}

	/** True when url answers a HEAD request with a 2xx or 3xx status within timeout ms. */
	static boolean isReachable(String url, Map headers, boolean gzip, int timeout) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, headers, gzip, timeout);
			conn.setRequestMethod("HEAD");
			int code = conn.getResponseCode();
			return code >= 200 && code < 400;
		} catch (Throwable e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
