/*
 * Turns episode JSON into WebVideoItem objects: parseJson walks an array and hands each element to
 * parseJsonItem, which copies the known keys into public fields.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebVideoItem {
	public String title;
	public int number = 0;
	public String thumbnail;
	public int episodeId = 0;
	public int videoId = 0;
	public int collectionId = 0;
	public String desc;
	/** Where the episode plays, and its length in seconds. */
	public String url;
	public int duration;
	/**
	 * Returns null only for a null or key-less object; otherwise an item, partly filled if a read
	 * throws, since fields set before the exception keep their values.
	 */
	public static WebVideoItem parseJsonItem(JSONObject json) {
		if (json == null || json.length() == 0)
			return null;
		WebVideoItem item = new WebVideoItem();
		try {
			if (json.has("eid"))
				item.episodeId = Utility.parseInt(json.get("eid"));
			if (json.has("vid"))
				item.videoId = Utility.parseInt(json.get("vid"));
			if (json.has("collectionId"))
				item.collectionId = Utility.parseInt(json.get("collectionId"));
			if (json.has("number"))
				item.number = Utility.parseInt(json.get("number"));
			if (json.has("title"))
				item.title = json.getString("title");
			if (json.has("imgUrl"))
				item.thumbnail = json.getString("imgUrl");
			if (json.has("desc"))
				item.desc = json.getString("desc");
			// optString and optInt fall back to null and 0 when the key is missing.
			item.url = json.optString("url", null);
			item.duration = json.optInt("duration", 0);
			// desc becomes "" when either stringIsEmpty check passes or it equals title, e.g.
			// title "Ep 1" with desc "Ep 1".
			if (Utility.stringIsEmpty(item.desc)
					|| Utility.stringIsEmpty(item.desc.trim())
					|| item.desc.equals(item.title)) {
				item.desc = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Returns null for a null or empty array; an element that is not an object throws and ends the
	 * loop, returning the items parsed before it.
	 */
	public static ArrayList parseJson(JSONArray jsonArray) {
		if (jsonArray == null || jsonArray.length() == 0)
			return null;
		ArrayList items = new ArrayList();
		try {
			int itemCount = jsonArray.length();
			for (int i = 0; i < itemCount; i++) {
				WebVideoItem item = WebVideoItem.parseJsonItem(jsonArray
						.getJSONObject(i));
				if (item != null)
					items.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}
}
