/*
 * Parses a video record from a JSON object into plain fields plus a list of FVideoFeed tags, and
 * keeps the source JSON so it can be written back as text. The static helpers store that text in,
 * or delete it from, the FVideo table of webvideo.db, keyed by the numeric id. Two instances are
 * equal when their ids match, whatever their other fields hold.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.c.AppDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortVideo extends ParsePlayItem {
	
	public int id;			//vid
	public String desc;		//标题
	public String imageUrl;	//图片地址
	public String fid;
	public String category;	//分类
	public int dur;			//长度
	public ArrayList tags = new ArrayList();
	
	public ShortVideo(String id, String evUrl) {
		super(id, evUrl);
	}
	
	public ShortVideo(String evUrl, String preUrl, String playType, String source) {
		super(evUrl, preUrl, playType, source);
	}
	
	/**
	 * A non-empty fid argument wins over the JSON "fid"; the JSON value is read only when the
	 * argument is null or empty.
	 */
	public ShortVideo(JSONObject json, String fid) {
		super(json);
		this.json = json;
		this.fid = fid;
		if (Utility.stringIsEmpty(this.fid)) {
			this.fid = HeaderJsonConverter.getString(json, "fid", null);
		}
		// The id comes from "mid" when that key exists, otherwise from "playlistItemId"; with
		// neither key it stays 0.
		if (json.has("mid")) {
			this.id = HeaderJsonConverter.getInt(json, "mid", 0);
		} else if (json.has("playlistItemId")) {
			this.id = HeaderJsonConverter.getInt(json, "playlistItemId", 0);
		}
		this.desc = HeaderJsonConverter.getString(json, "desc", null);
		this.imageUrl = HeaderJsonConverter.getString(json, "imageUrl", null);
		this.category = HeaderJsonConverter.getString(json, "category", "");
		this.dur = HeaderJsonConverter.getInt(json, "duration", 0);
		
		JSONArray jsonArray = HeaderJsonConverter.getJSONArray(json, "tags");
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = HeaderJsonConverter.getJSONObject(jsonArray, i);
				if (obj != null) {
					FVideoFeed feed = new FVideoFeed(obj);
					// Tags without both an id and a title are dropped, so tag indices count only
					// the kept entries.
					if (!Utility.stringIsEmpty(feed.getId()) && !Utility.stringIsEmpty(feed.getTitle())) {
						tags.add(feed);
					}
				}
			}
		}
	}
	
	/**
	 * Only the JSON constructor sets this; objects built by the other constructors keep null here,
	 * so getJsonString returns null and insertIntoDB writes nothing.
	 */
	private JSONObject json = null;
	
	public String getJsonString() {
		return json == null ? null : json.toString();
	}
	
	public ArrayList getTagTitles() {
		ArrayList result = new ArrayList();
		for (Object tag : tags) {
			result.add(((FVideoFeed)tag).getTitle());
		}
		return result;
	}
	
	public FVideoFeed getTag(int index) {
		// An index outside 0..size-1 gives null instead of throwing.
		return index >= 0 && index < tags.size() ? (FVideoFeed)tags.get(index) : null;
	}
	
	public int getTagIndex(FVideoFeed feed) {
		return feed == null ? -1 : tags.indexOf(feed);
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (!(o instanceof ShortVideo)) return false;
		return id == ((ShortVideo)o).id;
	}
	
	/**
	 * A row is inserted only when none with v.id exists yet; an existing row keeps its old JSON
	 * and is not updated.
	 */
	public static void insertIntoDB(ShortVideo v) {
		if (v == null) return;
		String json = v.getJsonString();
		if (Utility.stringIsEmpty(json)) return;
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db == null) return;
		ArrayList list = db.query(String.format("select Id from FVideo where Id=%d", v.id));
		if (list == null || list.size() == 0) {
			// Single quotes are doubled so the text fits inside the SQL literal, e.g. it's becomes
			// it''s.
			json = json.replace("'", "''");
			db.execute(String.format("insert into FVideo (Id,Json) values (%1$d,'%2$s')", v.id, json));
		}
		db.close();
	}
	
	public static void deleteFromDB(int vid) {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db == null) return;
		db.execute(String.format("delete from FVideo where Id=%d", vid));
		db.close();
	}
}
