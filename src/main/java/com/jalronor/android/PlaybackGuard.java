/*
 * Play is allowed exactly when CacheCleaner.isSpaceLow returns false; the class holds no state and
 * cannot be instantiated.
 */
package com.jalronor.android;

/**
 * Says whether a video may be started now: the player caches what it plays, so it needs room on
 * the disk; without it the player shows its play-error dialog instead.
 */
public final class PlaybackGuard {
	private PlaybackGuard() {
	}

	public static boolean canPlay() {
		return !CacheCleaner.isSpaceLow();
	}
}
