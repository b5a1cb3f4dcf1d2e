/*
 * Receives the parser plugin's answer for one parse and hands it to the thread waiting in
 * awaitResults. The plugin side stores the result list or the error, then sets the AutoResetEvent;
 * the waiting thread wakes and reads the fields. Each instance therefore serves a single parse.
 */
package com.jalronor.android.parser;

import android.util.Log;

import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.plugin.IVideoParserCallback;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.AutoResetEvent;

import java.util.ArrayList;
import java.util.List;

final class ParseCallback implements IVideoParserCallback {
	final ParseApi owner;
	private AutoResetEvent event;
	private List results;
	private ParserException error;

	public ParseCallback(ParseApi api)
	{
		owner = api;
		event = null;
		results = null;
		error = null;
		event = new AutoResetEvent(false);
	}

	private void signal() {
		if (event != null) {
			event.set();
		}
	}

	// Blocks for up to 30 minutes until the parser reports back.
	public final List awaitResults() {
		try {
			// Returns when signalled or after the timeout; either way results is read, and it
			// stays null if nothing arrived.
			event.waitOne(1800000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return results;
	}

	public final ParserException getError() {
		return error;
	}

	@Override
	public final void parseFailed(IParseSource source, ParserException exception) {
		Log.d(ParseApi.TAG_DETAIL, "pasre failed " + source.getParseSource() + ", " + exception.getMessage());
		// An empty list, not null, sends the caller to its failure branch, where getError then
		// separates a reported failure from a timeout.
		results = new ArrayList();
		error = exception;
		signal();
	}

	@Override
	public final void parseSuccess(IParseSource source, IParseResult result,
			boolean streamUrl) {
		throw new UnsupportedOperationException("the callbak is deprecated");
	}

	@Override
	public final void parseSuccess2(IParseSource source, List results, boolean streamUrl) {
		this.results = results;
		signal();
	}
}
