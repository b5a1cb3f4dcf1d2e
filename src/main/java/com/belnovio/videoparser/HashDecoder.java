/*
 * Turns Base64 text into a UTF-8 string, recording a message in lastError instead of throwing.
 */
package com.belnovio.videoparser;

import android.util.Base64;

/**
 * Decodes the hashes and tokens of the funshion play APIs, which send them Base64-encoded with
 * one check character after the value.
 */
final class HashDecoder {
	/** Why the last decode failed. */
	static volatile String lastError = "";

	/** The decoded text; "" when value is not Base64. */
	static String decode(String value) {
		try {
			return new String(Base64.decode(value, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			// lastError is only ever set and never cleared, so it keeps the last failure even
			// after later successes.
			lastError = "cannot decode " + value;
			return "";
		}
	}
}
