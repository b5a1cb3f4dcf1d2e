/*
 * Logger object the plugin gets from ParserContext; it passes null to the base constructor and
 * keeps the context that created it.
 */
package com.jalronor.android.parser;

import com.belnovio.android.plugin.IPluginLoger;

import org.json.JSONObject;

final class ParserLogger extends IPluginLoger {

	final ParserContext context;

	ParserLogger(ParserContext context) {
		super(null);
		this.context = context;
	}

	// Plugin log entries are discarded.
	@Override
	public final void log(JSONObject data) {
	}

}
