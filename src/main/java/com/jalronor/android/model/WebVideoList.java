/*
 * Reads a total and a video array from a response JSON, handing the array to WebVideo.parseArray;
 * timeLabel and outofDate are not set here.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WebVideoList {
	public int totalCount = 0;
	public ArrayList videos;
	public String timeLabel;
	public boolean outofDate;
	public static WebVideoList parseJson(JSONObject json) {
		if (json == null)
			return null;
		WebVideoList wvl = new WebVideoList();
		try {
			if (json.has("total"))
				wvl.totalCount = Utility.parseInt(json.get("total"));
			if (json.has("video_list")) {
				JSONObject item = json.getJSONObject("video_list");
				if (item != null && item.has("videos")) {
					wvl.videos = WebVideo.parseArray(item.getJSONArray("videos"), 0);
				}
			}
			// Read after video_list, so a top-level "videos" replaces the nested one; a
			// JSONException is swallowed, and a non-object video_list throws before this check
			// runs.
			if (json.has("videos"))
				wvl.videos =  WebVideo.parseArray(json.getJSONArray("videos"), 0);
		} catch (JSONException e) {
		}
		return wvl;
	}
}
