package com.belnovio.android.plugin;

/**
 * The video parser plugin ("video_parser"): turns a page URL into playable URLs.
 */
public interface IVideoParser {
	/**
	 * Parses source in the background and reports to callback once, through parseSuccess2 or
	 * parseFailed.
	 */
	void asyncParse2(IParseSource source, IVideoParserCallback callback, IParserContext context);
}
