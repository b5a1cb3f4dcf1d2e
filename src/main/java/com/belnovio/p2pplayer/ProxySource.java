/*
 * Adapts a proxy source to P2PPlayer. The final overrides forward to the subclass's own methods,
 * and getLog reports the ProxyStat record through ParserBase.log. Stopping a channel only calls
 * reset for that url, while destroy calls stop to end the player.
 */
package com.belnovio.p2pplayer;

import org.json.JSONObject;

/**
 * A player that hands its source to a proxy (canHandle/start2/isReady/getResult), reached through
 * P2PPlayer as P2PPlayerDelegate calls it.
 */
public abstract class ProxySource extends P2PPlayer {
	/** The record of one start. */
	public static final class ProxyStat {
		public long startTime;
		public long endTime;
		public String result;
		public String source;
		public String parser;
	}

	protected ProxyStat stat = new ProxyStat();

	public abstract boolean canHandle(String url);

	public abstract String getResult(String url);

	/** Starts on url with a new record. */
	public void start2(String url) {
		// An override of start2 must call this, so that getLog does not report the previous start.
		stat = new ProxyStat();
	}

	public void reset(String url) {
	}

	/** Ends the player's work for good. */
	public void stop() {
	}

	@Override
	public final boolean isSupported(String url) {
		return canHandle(url);
	}

	@Override
	public final String getPlayUrl(String url) {
		return getResult(url);
	}

	@Override
	public final void startChannel(String url) {
		start2(url);
	}

	@Override
	public final void stopChannel(String url) {
		reset(url);
	}

	@Override
	public final void destroy() {
		stop();
	}

	@Override
	public final JSONObject getLog() {
		return ParserBase.log(stat.startTime, stat.endTime, stat.result, stat.source, stat.parser);
	}
}
