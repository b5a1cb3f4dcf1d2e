/*
 * Immutable IParseResult pairing one video URL with its VideoDefinition.
 */
package com.belnovio.videoparser;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseResult;

import java.util.HashMap;
import java.util.Map;

/**
 * One playable URL a parser found, with its definition.
 */
final class ParseResult implements IParseResult {
	private final String url;
	private final VideoDefinition define;

	ParseResult(String url, VideoDefinition define) {
		this.url = url;
		this.define = define;
	}

	@Override
	public String getVideoUrl() {
		return url;
	}

	@Override
	public VideoDefinition getDefine() {
		return define;
	}

	@Override
	public Map getExtraInfo() {
		// A new empty map on every call, so changes a caller makes are not kept.
		return new HashMap();
	}
}
