/*
 * Describes one parse job for the plugin: the requested address, always at standard definition,
 * tied to the ParseApi that created it.
 */
package com.jalronor.android.parser;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseSource;

final class ParseSource implements IParseSource {
	final ParseApi owner;
	final String url;

	ParseSource(ParseApi owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final VideoDefinition getParseResolution() {
		return VideoDefinition.VideoDefinition_SD;
	}

	@Override
	public final String getParseSource() {
		return url;
	}
}
