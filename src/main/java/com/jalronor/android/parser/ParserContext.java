/*
 * Environment handed to the parser plugin for each parse: the class loader of
 * WebVideoUrlParserManager, the application Context from Utility, no extra info, a new
 * ParserLogger on every getLoger call, non-server mode, and URL testing enabled.
 */
package com.jalronor.android.parser;

import android.content.Context;

import com.belnovio.android.plugin.IParserContext;
import com.belnovio.android.plugin.IPluginLoger;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideoUrlParserManager;

import java.util.Map;

final class ParserContext implements IParserContext {
	final ParseApi owner;
	ParserContext(ParseApi owner) {
		this.owner = owner;
	}

	@Override
	public final ClassLoader getClassLoader() {
		return WebVideoUrlParserManager.class.getClassLoader();
	}

	@Override
	public final Context getContext() {
		return Utility.getContext();
	}

	@Override
	public final Map getExtraInfo() {
		return null;
	}

	@Override
	public final IPluginLoger getLoger() {
		return new ParserLogger(this);
	}

	@Override
	public final boolean isServerMod() {
		return false;
	}

	@Override
	public final boolean enableUrlTest() {
		return true;
	}
}
