/*
 * Video ad resource adding a video URL and a decode type, 0 by default; it keeps the base prepare
 * and isReady, so it is always ready.
 */
package com.belnovio.android.ads;

import com.belnovio.android.util.HeaderJsonConverter;

import org.json.JSONObject;

public final class VideoAdResource extends AdResource {
	public String url;
	public int decodeType;
	public VideoAdResource() {
		super();
	}
	public VideoAdResource(JSONObject json) {
		super(json);
		this.url = HeaderJsonConverter.getString(json, "url", null);
		this.decodeType = HeaderJsonConverter.getInt(json, "decodeType", 0);
	}
}
