/*
 * Models a web video as the server lists it and as webvideo.db keeps it. JSON parsing accepts two
 * key names each for the id, name and icon. The static methods insert, read and prune rows of the
 * WebVideo table, opening and closing the database on every call. A search match can be
 * highlighted in the name, and the detail info is attached later through setVideoInfo.
 */
package com.jalronor.android.model;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.c.AppDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A web video. Its images are cached on disk under the image cache, one file per url. A video
 * that is a favourite or has a play history is kept in the WebVideo table, so those lists can
 * show it without the server.
 */
public class WebVideo {
	public int id;
	public String name;
	public String icon;
	public String label;
	/**
	 * True only when the JSON field new is 1.
	 */
	public boolean isNew;
	/**
	 * The vd field of the JSON, 0 when absent.
	 */
	public int videoDefinition;
	/** Positions of the name's characters that match a searched key; null when not searched. */
	public int[] keyIndex;
	public boolean isFavorited;
	/**
	 * Not read from the JSON; attached with setVideoInfo.
	 */
	private WebVideoInfo videoInfo;

	/**
	 * The local file an image url is cached in, or null for an empty url.
	 */
	public static String getIconPath(String url) {
		if (Utility.stringIsEmpty(url))
			return null;
		return CacheManager.getCachePath(url, CacheType.Image);
	}

	public WebVideo() {
	}

	public WebVideo(JSONObject json) {
		// vid wins over id; with neither the id is 0, which parseArray drops.
		id = HeaderJsonConverter.getInt(json, "vid", HeaderJsonConverter.getInt(json, "id", 0));
		name = HeaderJsonConverter.getString(json, "name", HeaderJsonConverter.getString(json, "title", ""));
		// icon wins over imgUrl; with neither the icon is null, so getIconPath returns null for
		// it.
		icon = HeaderJsonConverter.getString(json, "icon", HeaderJsonConverter.getString(json, "imgUrl", null));
		label = HeaderJsonConverter.getString(json, "label", "");
		isNew = HeaderJsonConverter.getInt(json, "new", 0) == 1;
		videoDefinition = HeaderJsonConverter.getInt(json, "vd", 0);
	}

	/**
	 * The videos of a JSON array, at most max of them (0 for all); entries without an id are
	 * skipped.
	 */
	public static ArrayList parseArray(JSONArray array, int max) {
		ArrayList videos = new ArrayList();
		// The max test sits in the loop condition, so with max 2 and five valid entries the loop
		// ends once the second is added. Null entries and ids of 0 or less are skipped without
		// counting.
		for (int i = 0; array != null && i < array.length() && (max <= 0 || videos.size() < max); i++) {
			JSONObject json = HeaderJsonConverter.getObjectAt(array, i);
			if (json != null) {
				WebVideo video = new WebVideo(json);
				if (video.id > 0)
					videos.add(video);
			}
		}
		return videos;
	}

	public WebVideoInfo getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(WebVideoInfo info) {
		videoInfo = info;
	}

	/** The name with the characters at keyIndex coloured. */
	public CharSequence getNameSpannableString(Context context) {
		SpannableString text = new SpannableString(Utility.checkNullString(name));
		// Indexes outside the name are skipped, so a keyIndex longer than the name does not reach
		// setSpan with a bad range.
		for (int index : keyIndex) {
			if (index >= 0 && index < text.length())
				text.setSpan(new ForegroundColorSpan(Color.YELLOW), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return text;
	}

	/** Keeps the video in the WebVideo table (a newer name, icon and label replace the stored ones). */
	public static void insert(WebVideo video) {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db == null || video == null)
			return;
		// The row holds only id, name, icon and label; isNew, the definition and keyIndex are not
		// stored, so getWebVideoById leaves them at their defaults.
		db.execute("insert or replace into WebVideo (Id,Name,Icon,Label) values (?,?,?,?)",
				new Object[] {video.id, video.name, video.icon, video.label});
		db.close();
	}

	/** The stored video, or null. */
	public static WebVideo getWebVideoById(int id) {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db == null)
			return null;
		ArrayList rows = db.query("select * from WebVideo where Id=?", new String[] {String.valueOf(id)});
		db.close();
		if (rows.isEmpty())
			return null;
		java.util.Map row = (java.util.Map) rows.get(0);
		WebVideo video = new WebVideo();
		video.id = id;
		video.name = (String) row.get("Name");
		video.icon = (String) row.get("Icon");
		video.label = (String) row.get("Label");
		return video;
	}

	/** Drops the stored video once neither a favourite nor a play history refers to it. */
	public static void checkWebVideo(int id) {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db == null)
			return;
		String[] args = new String[] {String.valueOf(id)};
		// Both tables are checked before deleting, so a video that either list still refers to
		// keeps its row.
		if (!db.exists("select Id from MyFavorite where Id=?", args) && !db.exists("select Id from WebPlayHistory where Id=?", args))
			db.execute("delete from WebVideo where Id=?", new Object[] {id});
		db.close();
	}
}
