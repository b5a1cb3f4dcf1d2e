/*
 * Pairs a UrlParserItem with the list of urls parsed from it and a success flag.
 */
package com.jalronor.android.model;

import java.util.List;

public class UrlParserItemParseResult {
	public UrlParserItem parserItem;
	public List result;
	public boolean success;
	public UrlParserItemParseResult(UrlParserItem parserItem, List realUrls, boolean success) {
		this.parserItem = parserItem;
		this.result = realUrls;
		this.success = success;
	}
}
