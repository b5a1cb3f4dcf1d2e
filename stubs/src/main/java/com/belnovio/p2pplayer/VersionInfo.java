package com.belnovio.p2pplayer;

/**
 * Stand-in for the p2p engine's version record (the engine is native and can't be had): holds the
 * version the delegate reports.
 */
final class VersionInfo {
	private static int version;

	static void setVersion(int v) {
		version = v;
	}
}
