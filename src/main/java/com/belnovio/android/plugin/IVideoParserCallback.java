/*
 * A parse ends either in parseFailed, carrying the ParserException with its error code, or in a
 * success call; every method is handed back the IParseSource it concerns.
 */
package com.belnovio.android.plugin;

import java.util.List;

/**
 * Receives the outcome of one asynchronous parse. streamUrl tells whether the results are stream
 * URLs to play directly.
 */
public interface IVideoParserCallback {
	void parseFailed(IParseSource source, ParserException exception);

	/**
	 * Reports a single result; parseSuccess2 is the call that carries all of them.
	 */
	void parseSuccess(IParseSource source, IParseResult result, boolean streamUrl);

	/**
	 * results holds IParseResult entries.
	 */
	void parseSuccess2(IParseSource source, List results, boolean streamUrl);
}
