package com.belnovio.p2pplayer;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the p2p engine's player type, which comes with the engine's native library and
 * can't be had. A player turns the source URLs it supports into play URLs; P2PPlayerDelegate asks
 * each in turn. By default a player supports no URL; the players this tree holds in Java
 * (ParserBase, BaseResolver, ProxySource) override what they do.
 */
public abstract class P2PPlayer {
	public boolean isSupported(String url) {
		return false;
	}

	public boolean isReady() {
		return false;
	}

	public String getPlayUrl(String url) {
		return null;
	}

	public Map getHttpHeader(String url) {
		return null;
	}

	public void startChannel(String url) {
	}

	public void stopChannel(String url) {
	}

	/** The record of the last parse ("parsedURL" and what found it); null when there is none. */
	public JSONObject getLog() {
		return null;
	}

	public boolean isLoadAD(String url) {
		return false;
	}

	public String getLoadADJson(String url) {
		return null;
	}

	public void destroy() {
	}
}
