/*
 * One static flag for the whole process; volatile makes each write visible to every thread without
 * locking.
 */
package com.belnovio.android.player;

/**
 * Whether a player is open in this process. The player marks it when it opens and closes.
 */
public final class PlayerState {
	private static volatile boolean active = false;

	public static boolean isActive() {
		return active;
	}

	public static void setActive(boolean isActive) {
		active = isActive;
	}
}
