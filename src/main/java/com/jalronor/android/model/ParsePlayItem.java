/*
 * Makes play items from a title and page url, from explicit paths, or from a JSON object. Every
 * constructor leaves the source list empty, so videoPath is whatever was given.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;

import org.json.JSONObject;

/**
 * A play item whose playable url may still have to be parsed from its page url.
 */
public class ParsePlayItem extends PlayItem {

	/**
	 * videoPath stays null here, and the type stays Http.
	 */
	public ParsePlayItem(String title, String pageUrl) {
		this.title = title;
		this.pageUrl = pageUrl;
	}

	/**
	 * playType "local" marks a local file; anything else is played over http.
	 */
	public ParsePlayItem(String videoPath, String pageUrl, String playType, String title) {
		this.videoPath = videoPath;
		this.pageUrl = pageUrl;
		this.title = title;
		if ("local".equalsIgnoreCase(playType))
			this.playItemType = PlayItemType.Local;
	}

	/**
	 * Reads "title", "pageUrl" and "url"; a null object leaves every field unset.
	 */
	public ParsePlayItem(JSONObject json) {
		if (json != null) {
			this.title = HeaderJsonConverter.getString(json, "title", null);
			this.pageUrl = HeaderJsonConverter.getString(json, "pageUrl", null);
			// The JSON key "url" fills videoPath, not pageUrl.
			this.videoPath = HeaderJsonConverter.getString(json, "url", null);
		}
	}
}
