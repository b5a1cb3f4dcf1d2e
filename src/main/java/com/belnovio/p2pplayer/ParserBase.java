/*
 * Adapts two parser styles to P2PPlayer. start calls open and stop calls close, so a subclass may
 * override either pair. getPlayUrl forwards to getUrl but is not final, so the open form can
 * replace it. Each style keeps its own record, and getLog picks statistics once it has a result
 * and stats otherwise. log builds the JSON that this class and the other P2PPlayer bases report.
 */
package com.belnovio.p2pplayer;

import java.util.Map;

import org.json.JSONObject;

/**
 * A player that parses its scheme URL itself, in one of two forms: start/stop/getUrl with
 * statistics, or open/close/getPlayUrl with stats. Either form is reached through P2PPlayer, as
 * P2PPlayerDelegate calls it.
 */
public abstract class ParserBase extends P2PPlayer {
	/** The record of one parse, as the start/getUrl form fills it. */
	public static final class Statistics {
		public long startTime;
		public long endTime;
		public String result;
		public String tag;
		public String parserName;
	}

	/** The record of one parse, as the open/getPlayUrl form fills it. */
	public static final class Stats {
		public long startTime;
		public long endTime;
		public String resultUrl;
		public String sourceTag;
		public String parserName;
	}

	protected Statistics statistics = new Statistics();
	protected Stats stats = new Stats();

	public abstract boolean canHandle(String url);

	/** Starts parsing url: a new record, then open. */
	public void start(String url) {
		// Replaced before open, so that an open override which calls super.open resets stats as
		// well and neither record carries over from the last parse.
		statistics = new Statistics();
		open(url);
	}

	public void open(String url) {
		stats = new Stats();
	}

	public void stop(String url) {
		close(url);
	}

	public void close(String url) {
	}

	public String getUrl(String url) {
		return null;
	}

	public Map getHeaders(String url) {
		return null;
	}

	@Override
	public final boolean isSupported(String url) {
		return canHandle(url);
	}

	@Override
	public String getPlayUrl(String url) {
		return getUrl(url);
	}

	@Override
	public final Map getHttpHeader(String url) {
		return getHeaders(url);
	}

	@Override
	public final void startChannel(String url) {
		start(url);
	}

	@Override
	public final void stopChannel(String url) {
		stop(url);
	}

	@Override
	public final JSONObject getLog() {
		// A start-form parse that has not set result yet falls back to stats, so an open-form
		// parser is still reported even though start also ran.
		return statistics.result != null ? log(statistics.startTime, statistics.endTime, statistics.result, statistics.tag, statistics.parserName)
				: log(stats.startTime, stats.endTime, stats.resultUrl, stats.sourceTag, stats.parserName);
	}

	/** A parse record as P2PPlayerDelegate.getLog reads it; parsedURL is "" before a result. */
	static JSONObject log(long startTime, long endTime, String result, String source, String parser) {
		JSONObject log = new JSONObject();
		try {
			log.put("parsedURL", result == null ? "" : result).put("startTime", startTime).put("endTime", endTime)
					.putOpt("source", source).putOpt("parser", parser);
		} catch (Exception e) {
		}
		return log;
	}
}
