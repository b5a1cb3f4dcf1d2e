/*
 * Two getters only; nothing here lets a parser change the request.
 */
package com.belnovio.android.plugin;

import com.belnovio.android.model.VideoDefinition;

/**
 * A page URL handed to a parser plugin, with the resolution wanted from it.
 */
public interface IParseSource {
	String getParseSource();

	VideoDefinition getParseResolution();
}
