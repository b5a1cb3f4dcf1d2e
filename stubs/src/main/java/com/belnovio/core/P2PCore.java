package com.belnovio.core;

/**
 * Stand-in for the p2p engine's core, a native library (p2p_so.zip) that can't be had. It is never
 * started here, so there is nothing to shut down.
 */
public final class P2PCore {
	public static boolean started = false;

	public static void shutdown() {
		started = false;
	}
}
