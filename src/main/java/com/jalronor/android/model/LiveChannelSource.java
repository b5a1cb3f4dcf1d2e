/*
 * Reads a stream entry into PlaySource's url, originalUrl, title and decodeType and into its own
 * sourceId and priority. originalIndex is not set here and stays 0.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;

import org.json.JSONObject;

/**
 * One stream of a live channel, read from an entry of the channel's "list": "url", "sourceId",
 * "title", "priority" (0 and up ranks first, lower first; -1 when absent) and "decode".
 * originalIndex is the entry's place in that list.
 */
public class LiveChannelSource extends PlaySource {
	public String sourceId;
	public int priority;
	public int originalIndex;

	public LiveChannelSource(JSONObject json) {
		this.url = HeaderJsonConverter.getString(json, "url", null);
		this.originalUrl = this.url;
		this.sourceId = HeaderJsonConverter.getString(json, "sourceId", null);
		this.title = HeaderJsonConverter.getString(json, "title", null);
		this.priority = HeaderJsonConverter.getInt(json, "priority", -1);
		// A missing "decode" gives -1, just as a missing "priority" does.
		this.decodeType = HeaderJsonConverter.getInt(json, "decode", -1);
	}
}
