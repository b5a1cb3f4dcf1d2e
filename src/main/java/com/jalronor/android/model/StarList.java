/*
 * Wraps one page of stars: the reported total and the Star list parsed from "list".
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarList {
	
	public int totalCount;
	public String timeLabel;
	public boolean outofDate;
	public ArrayList stars;
	
	public static StarList parseJson(JSONObject jsonObject) {
		StarList starList = null;
		// Returns null only for null input. A missing total stays 0, and a missing or empty "list"
		// leaves stars null.
		if (jsonObject == null) return starList;
		starList = new StarList();
		try {
			if (jsonObject.has("total")) starList.totalCount = Utility.parseInt(jsonObject.get("total"));
			if (jsonObject.has("list")) {
				JSONArray array = jsonObject.getJSONArray("list");
				if (array != null && array.length() > 0) starList.stars = Star.parserJsonArray(array);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return starList;
	}
	
}
