/*
 * getLoger returns an IPluginLoger, whose log takes one JSONObject per entry; getExtraInfo is a
 * raw Map whose contents the app chooses.
 */
package com.belnovio.android.plugin;

import android.content.Context;

import java.util.Map;

/**
 * What the app gives a parser plugin for one parse: its class loader and context, values to add
 * to the plugin's logs, the logger, and two switches.
 */
public interface IParserContext {
	ClassLoader getClassLoader();

	Context getContext();

	Map getExtraInfo();

	IPluginLoger getLoger();

	// true when the parse runs for a server rather than for playback in the app
	boolean isServerMod();

	// true when the plugin may test the URLs it found before reporting them
	boolean enableUrlTest();
}
