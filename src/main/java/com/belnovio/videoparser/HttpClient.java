/*
 * Sends a parser's requests with HttpURLConnection. open escapes the URL and applies the user
 * agent, headers, cookie and gzip request. request then reads the whole body in the given charset,
 * and isReachable checks only the status with a 3-second timeout. The other getters are aliases of
 * request or get. The user agent from setUserAgent applies to every later call on the instance
 * unless a call passes its own.
 */
package com.belnovio.videoparser;

import com.belnovio.android.plugin.ParserException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * A parser's HTTP client. A request that fails or is not answered with 200 throws ParserException
 * with code 7 and the URL.
 */
public final class HttpClient {
	private static final int TIMEOUT = 10000;
	/**
	 * Default User-Agent; null means none is sent.
	 */
	private String userAgent;

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * GETs url. userAgent (else the one set), headers, cookie and gzip may be null or false; the
	 * body is read in charset.
	 */
	public String request(String url, String userAgent, Map headers, String cookie, String charset, boolean gzip) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, userAgent, headers, cookie, gzip, TIMEOUT);
			if (conn.getResponseCode() != 200) {
				// Thrown inside the try, so the ParserException catch below passes it on rather
				// than wrapping it again.
				throw new ParserException(7, url);
			}
			InputStream in = conn.getInputStream();
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			// A null charset falls back to UTF-8; an unknown name throws, and that is reported as
			// ParserException too.
			return out.toString(charset == null ? "UTF-8" : charset);
		} catch (ParserException e) {
			throw e;
		} catch (Throwable e) {
			// Any other failure, including timeouts and bad charset names, is reported exactly
			// like a non-200 status.
			throw new ParserException(7, url);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public String download(String url, String userAgent, Map headers, String cookie, String charset, boolean gzip) {
		return request(url, userAgent, headers, cookie, charset, gzip);
	}

	public String getContent(String url, String userAgent, Map headers, String cookie, String charset, boolean gzip) {
		return request(url, userAgent, headers, cookie, charset, gzip);
	}

	public String get(String url) {
		return request(url, null, null, null, "utf-8", false);
	}

	public String getString(String url) {
		return get(url);
	}

	public String getContent(String url) {
		return get(url);
	}

	/** True when url answers a HEAD request with a 2xx or 3xx status. */
	public boolean isReachable(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, null, null, null, false, 3000);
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

	private HttpURLConnection open(String url, String userAgent, Map headers, String cookie, boolean gzip, int timeout)
			throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		String ua = userAgent != null ? userAgent : this.userAgent;
		if (ua != null) {
			conn.setRequestProperty("User-Agent", ua);
		}
		if (headers != null) {
			for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				// Headers are set after User-Agent, so a User-Agent entry in the map replaces ua.
				conn.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
			}
		}
		if (cookie != null) {
			// Cookie is set after the map, so it replaces any Cookie entry there.
			conn.setRequestProperty("Cookie", cookie);
		}
		if (gzip) {
			conn.setRequestProperty("Accept-Encoding", "gzip");
		}
		return conn;
	}

	/** url with spaces, control and non-ASCII characters %-escaped (UTF-8), as Android sends it. */
	static String escape(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			int c = b & 0xff;
			// Bytes up to 0x20 and from 0x7F are escaped, while "%" and reserved characters pass
			// through. So "a b" gives "a%20b", "é" (UTF-8 C3 A9) gives "%C3%A9", and an already
			// escaped URL is left alone.
			if (c <= 0x20 || c >= 0x7f) {
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
						.append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
