/*
 * Logger handed to parser plugins; its log method discards every JSON object it receives.
 */
package com.jalronor.android.model;

import com.belnovio.android.plugin.IPluginLoger;

import org.json.JSONObject;

final class ParserLoger extends IPluginLoger {

	final ParserContext parserContext;

	ParserLoger(ParserContext parserContext) {
		super(null);
		this.parserContext = parserContext;
	}

	@Override
	public final void log(final JSONObject jsonObject) {
	}
}
