/*
 * Encodes and decodes query values as UTF-8. If the codec throws, as on a malformed escape, the
 * input is returned unchanged.
 */
package com.belnovio.server;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL encoding (UTF-8) of values put into and read from query strings.
 */
public final class UrlCodec {
	public static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	public static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
