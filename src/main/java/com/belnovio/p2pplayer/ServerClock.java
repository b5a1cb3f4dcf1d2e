/*
 * Gives the current Unix time in whole seconds, truncated from the device's milliseconds, and
 * formats such seconds as text.
 */
package com.belnovio.p2pplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The clock that play windows (such as a copyright block from start to end) are set against: Unix
 * time in seconds, from the device's clock.
 */
final class ServerClock {
	static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	static long currentSeconds() {
		return now();
	}

	/** seconds as text in pattern (SimpleDateFormat), in the device's time zone. */
	static String format(long seconds, String pattern) {
		// Locale.CHINA fixes month and day names; the time zone is the device default.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
	}
}
