/*
 * Subclasses supply log; the constructor only stores the tag, which is final, so it stays as
 * given.
 */
package com.belnovio.android.plugin;

import org.json.JSONObject;

/**
 * Where a plugin sends its log entries. The app decides what happens to them in log.
 */
public abstract class IPluginLoger {
	// tag the plugin's entries are filed under; null for none
	protected final String tag;

	public IPluginLoger(String tag) {
		this.tag = tag;
	}

	public abstract void log(JSONObject data);
}
