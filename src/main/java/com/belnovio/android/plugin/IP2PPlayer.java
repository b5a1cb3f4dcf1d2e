/*
 * PluginFactory.install calls init on a player it installs and destroy on the one it replaces.
 * Between the two, each source is started and stopped with startChannel and stopChannel, given
 * either as a String URL or as a play source object.
 */
package com.belnovio.android.plugin;

import java.util.Map;

import org.json.JSONObject;

/**
 * The P2P player plugin ("P2P_Player"): turns the source URLs it supports into local play URLs.
 * The Object forms take and return the app's play source object.
 */
public interface IP2PPlayer {
	/**
	 * Called once the plugin is loaded, before any other call.
	 */
	void init();

	boolean isP2PUrl(String sourceUrl);

	boolean isP2PUrlReady(String sourceUrl);

	boolean isP2PPlaySource(Object playSource);

	boolean isLoadAD(String sourceUrl);

	String getLoadADJson(String sourceUrl);

	String getP2PUrl(String sourceUrl);

	Map getHttpHeader(String sourceUrl);

	JSONObject getLog(String sourceUrl);

	void startChannel(String sourceUrl);

	void stopChannel(String sourceUrl);

	/**
	 * Blocks until the play URL is set on playSource; returns null when stopped meanwhile.
	 */
	Object startChannel(Object playSource);

	void stopChannel(Object playSource);

	void destroy();
}
