/*
 * Builds Star entries (id, name, icon URL) from JSON objects, either one at a time or from an
 * array via parserJsonArray.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Star {

	public int id;
	public String name;
	public String icon;
	
	public Star() {
		
	}
	
	public Star(JSONObject jsonObject) {
		if (jsonObject != null && jsonObject.length() != 0) {
			try {
				if (jsonObject.has("imageUrl")) icon = jsonObject.getString("imageUrl");
				// The id comes from the "startId" key, spelled as shown.
				if (jsonObject.has("startId")) id = Utility.parseInt(jsonObject.get("startId"));
				if (jsonObject.has("name")) name = jsonObject.getString("name");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static ArrayList parserJsonArray(JSONArray jsonArray) {
		ArrayList list = null;
		// Null or empty input yields null, and non-object elements are skipped.
		if (jsonArray != null && jsonArray.length() != 0) {
			list = new ArrayList();
			try {
				int length = jsonArray.length();
				for (int i = 0;i < length; i++) {
					Object object = jsonArray.get(i);
					if (object != null && object instanceof JSONObject) {
						list.add(new Star((JSONObject)object));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return list;
	}
	
}
