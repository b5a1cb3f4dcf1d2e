/*
 * Immutable pair of a channel's blocked flag and the ServerClock second at which it was checked.
 */
package com.belnovio.p2pplayer;

/**
 * A channel's copyright answer and when it was asked (ServerClock seconds).
 */
final class ChannelStatusEntry {
	final boolean blocked;
	final long checkTime;

	ChannelStatusEntry(boolean blocked, long checkTime) {
		this.blocked = blocked;
		this.checkTime = checkTime;
	}
}
