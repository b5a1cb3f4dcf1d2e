/*
 * Shadows SystemClock so that sleep blocks the calling thread for real through Thread.sleep. An
 * interrupt ends the wait early.
 */
package com.belnovio.android.plugin;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock whose sleep really waits, for code that polls a background thread in a sleep loop
 * (Robolectric's own only moves its clock on).
 */
@Implements(SystemClock.class)
public class RealSleepSystemClock extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Catching the exception cleared the interrupt flag; this restores it so callers still
			// see it.
			Thread.currentThread().interrupt();
		}
	}
}
