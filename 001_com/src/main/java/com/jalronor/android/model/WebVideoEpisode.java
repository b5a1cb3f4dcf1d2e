package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;

import org.json.JSONObject;

/** An episode to play: the item with the titles of its video and collection. */
public class WebVideoEpisode {
	public WebVideoItem item;
	public int videoId;
	public int collectionId;
	public String videoTitle;
	public String collectionTitle;

	public WebVideoEpisode(WebVideoItem item, String videoTitle, String collectionTitle) {
		this.item = item;
		this.videoTitle = videoTitle;
		this.collectionTitle = collectionTitle;
		if (item != null) {
			videoId = item.videoId;
			collectionId = item.collectionId;
		}
	}

	/** An episode a topic names: the item's fields with vid and collectionId. */
	public WebVideoEpisode(JSONObject json) {
		this(WebVideoItem.parseJsonItem(json), HeaderJsonConverter.getString(json, "videoTitle", null), null);
	}
}
