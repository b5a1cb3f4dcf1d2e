/*
 * Adapts a resolver to the P2PPlayer interface. Each final override forwards to one resolver
 * method, so a subclass supplies canResolve, isResolved and getUrl, and may override resolve,
 * reset and getHeaders. The info record is replaced by resolve and read by getLog.
 */
package com.belnovio.p2pplayer;

import java.util.Map;

import org.json.JSONObject;

/**
 * A player that resolves a site's page URL (canResolve/resolve/isResolved/getUrl), reached through
 * P2PPlayer as P2PPlayerDelegate calls it.
 */
public abstract class BaseResolver extends P2PPlayer {
	/** The record of one resolve. */
	public static final class ResolveInfo {
		public long startTime;
		public long endTime;
		public String playUrl;
		public String sourceType;
		public String resolverName;
	}

	protected ResolveInfo info = new ResolveInfo();

	public abstract boolean canResolve(String url);

	public abstract boolean isResolved();

	public abstract String getUrl(String url);

	/** Starts resolving url with a new record. */
	public void resolve(String url) {
		// An override of resolve must call this first, or getLog keeps reporting the previous
		// resolve's times and URL.
		info = new ResolveInfo();
	}

	public void reset(String url) {
	}

	public Map getHeaders(String url) {
		return null;
	}

	@Override
	public final boolean isSupported(String url) {
		return canResolve(url);
	}

	@Override
	public final boolean isReady() {
		return isResolved();
	}

	@Override
	public final String getPlayUrl(String url) {
		return getUrl(url);
	}

	@Override
	public final Map getHttpHeader(String url) {
		return getHeaders(url);
	}

	@Override
	public final void startChannel(String url) {
		resolve(url);
	}

	@Override
	public final void stopChannel(String url) {
		reset(url);
	}

	@Override
	public final JSONObject getLog() {
		return ParserBase.log(info.startTime, info.endTime, info.playUrl, info.sourceType, info.resolverName);
	}
}
