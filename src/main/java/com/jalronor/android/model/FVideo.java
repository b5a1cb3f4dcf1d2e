/*
 * Models a video item parsed from server JSON and keeps a matching row in the FVideo table of
 * webvideo.db. The JSON constructor fills the public fields and collects complete tags as
 * FVideoFeed objects. It also builds FVideo objects from a nested "feed" block, and getExtraVideos
 * later hands out at most two of them, once. insertIntoDB stores the raw JSON with the "feed"
 * block removed, and checkVideo deletes rows that FVideoHistory and FVideoFavorite no longer
 * reference. addSource stamps an activity time that isForParser uses to expire resolved playback
 * paths after ten minutes.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.c.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FVideo extends ParsePlayItem {
	/**
	 * Set only by the JSON constructor, so getJsonString returns null for objects built from plain
	 * values.
	 */
	private JSONObject rawJson = null;
	
	public int id;
	public String fid;
	public int playCount;
	public String desc;
	public String imageUrl;
	public String category;
	public int dur;
	public String updateTime;
	public ArrayList tags = new ArrayList();
	
	public FVideoFeed extraFeed;//附带的其它视频feed
	public ArrayList extraVideos;//附带的其它视频列表
	/**
	 * Set by getExtraVideos to the number of videos it returned, which is at most two.
	 */
	public int extraVideoCount = 0;//从extraVideos中取出的视频个数
	
	public FVideo(String fid, String desc) {
		super(fid, desc);
	}

	public FVideo(String videoPath, String type, String desc, String category) {
		super(videoPath, type, desc, category);
	}
	
	/**
	 * A non-empty src overrides the object's own "fid". Nested feed videos get the same src, so
	 * they share the outer fid when one is given.
	 */
	public FVideo(JSONObject obj, String src) {
        super(obj);
		if (obj != null) {
			rawJson = obj;
			String srcFid = src;
			fid = srcFid;
			if (Utility.stringIsEmpty(fid)) {
				fid = HeaderJsonConverter.getString(obj, "fid", null);
			}
			
			// "mid" wins over "playlistItemId"; when neither key is present, id stays 0.
			if (obj.has("mid")) {
				id = HeaderJsonConverter.getInt(obj, "mid", 0);
			} else if (obj.has("playlistItemId")) {
				id = HeaderJsonConverter.getInt(obj, "playlistItemId", 0);
			}
			desc = HeaderJsonConverter.getString(obj, "desc", null);
			imageUrl = HeaderJsonConverter.getString(obj, "imageUrl", null);
			category = HeaderJsonConverter.getString(obj, "category", "");
			dur = HeaderJsonConverter.getInt(obj, "duration", 0);
			updateTime = HeaderJsonConverter.getString(obj, "updateTime", null);
			playCount = HeaderJsonConverter.getInt(obj, "playCount", 0);
			JSONArray array = HeaderJsonConverter.getJSONArray(obj, "tags");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject vobj = HeaderJsonConverter.getObjectAt(array, i);
					if (vobj != null) {
						FVideoFeed tag = new FVideoFeed(vobj);
						// Tags without an id or a title are dropped, so tags holds only complete
						// entries.
						if (!Utility.stringIsEmpty(tag.getId()) && !Utility.stringIsEmpty(tag.getTitle())) {
							this.tags.add(tag);
						}
					}
				}
			}
			
			// The nested feed is kept only when it has an id and at least one parsed video;
			// otherwise extraFeed and extraVideos stay null.
			JSONObject feedObj = HeaderJsonConverter.getJSONObject(obj, "feed");
			if (feedObj != null) {
				FVideoFeed feed = new FVideoFeed(feedObj);
				ArrayList videos = new ArrayList();
				JSONArray vArray = HeaderJsonConverter.getJSONArray(feedObj, "data");
				if (vArray != null && vArray.length() > 0) {
					for (int i = 0; i < vArray.length(); i++) {
						JSONObject vobj = HeaderJsonConverter.getObjectAt(vArray, i);
						if (vobj != null) {
							FVideo video = new FVideo(vobj, src);
							videos.add(video);
						}
					}
				}
				
				if (videos.size() > 0 && !Utility.stringIsEmpty(feed.getId())) {
					extraFeed = feed;
					extraVideos = videos;
				}
			}
			// Removing "feed" keeps the nested video list out of the stored JSON; this also
			// changes the caller's obj, since rawJson is the same object.
			rawJson.remove("feed");
		}
	}
	
	public ArrayList getTagTitles() {
		ArrayList titles = new ArrayList();
		for (FVideoFeed tag : (ArrayList<FVideoFeed>) tags) {
			titles.add(tag.getTitle());
		}
		return titles;
	}
	
	/**
	 * Hands out the extra videos only once. Example: with five extra videos, the first call
	 * returns the first two, sets extraVideoCount to 2 and drops extraVideos but keeps extraFeed.
	 * A second call takes the else branch, clears extraFeed and returns null.
	 */
	public ArrayList getExtraVideos() {
		ArrayList videos = null;
		if (extraFeed != null && extraVideos != null && extraVideos.size() > 0) {
			videos = new ArrayList();
			extraVideoCount = Math.min(extraVideos.size(), 2);
			videos.addAll(extraVideos.subList(0, extraVideoCount));
			
			extraVideos = null;//只截取一次
		} else {
			extraFeed = null;
			extraVideos = null;
		}
		
		return videos;
	}
	
	/**
	 * Matching goes through FVideoFeed.equals, which compares non-empty feed ids.
	 */
	public int getTagIndex(FVideoFeed feed) {
		if (feed == null) {
			return -1;
		}
		return tags.indexOf(feed);
	}
	
	public FVideoFeed getTag(int index) {
		if (index < 0 || index >= tags.size()) {
			return null;
		}
		return (FVideoFeed)tags.get(index);
	}
	
	//转换成Json格式，缓存到数据库
	public String getJsonString() {
		String jsonStr = null;
		if (rawJson != null) {
	        jsonStr = rawJson.toString();
		}
		return jsonStr;
	}
	
	//检查缓存，如果没有收藏和播放记录则清除对应数据
	public static void checkVideo() {
		// The id list is read and the database closed before any checks; each checkVideo(int) call
		// then opens its own connection if it deletes.
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db != null) {
			String sql = "select Id from FVideo";
			ArrayList list = db.query(sql);
			db.close();
			if (list != null && list.size() > 0) {
				for (Object obj : list) {
					HashMap vmap = (HashMap)obj;
					int id = Utility.parseInt(vmap.get("Id"));
					checkVideo(id);
				}
			}
		}
	}
	
	/**
	 * A row survives while the video has recent history or sits in the favorites cache; otherwise
	 * it is deleted.
	 */
	public static void checkVideo(int id) {
		if (FVideoHistory.hasRecentHistory(id) || FVideoFavorite.hasFavorite(id)) {
			return;
		}
		
		deleteFromDB(id);
		Utility.LogD("Debug", "deleteVideoFromDB " + id);
	}
	
	public static void deleteFromDB(int id) {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db != null) {
			String sql = String.format("delete from FVideo where Id=%d", id);
			db.execute(sql);
			db.close();
		}
	}
	
	/**
	 * Inserts only when no row has this Id, so the JSON of an existing row is never refreshed.
	 * Returns early when there is no JSON, for example on objects built without JSON.
	 */
	public static void insertIntoDB(FVideo webVideo) {
		if (webVideo == null) {
			return;
		}
		String jsonStr = webVideo.getJsonString();
		if (Utility.stringIsEmpty(jsonStr)) {
			return;
		}
		
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db != null) {
			boolean needInsert = false;
			String checkSql = String.format("select Id from FVideo where Id=%d", webVideo.id);
			ArrayList list = db.query(checkSql);
			if (list == null || list.size() == 0) {
				needInsert = true;
			}
			if (needInsert) {
				// Doubling single quotes lets the JSON sit inside a SQL string literal; for
				// example it's becomes it''s.
				jsonStr = jsonStr.replace("'", "''");
				String sql = String.format("insert into FVideo (Id,Json) values (%1$d,'%2$s')", webVideo.id, jsonStr);
				db.execute(sql);
			}
			db.close();
		}
	}
	
	/**
	 * Compares by id alone, so two videos that both have id 0 are equal.
	 */
	public boolean equals(Object o) {
		if (o == null || !(o instanceof FVideo)) {
			return false;
		}
		FVideo vi = (FVideo)o;
		return (this.id == vi.id);
	}
	
	/**
	 * Time of the last addSource call. It stays 0 until the first one, so isForParser resets on
	 * its first call if no source was added.
	 */
	private long lastActivityTime = 0;
	public void addSource(PlaySource source) {
		super.addSource(source);
		lastActivityTime = System.currentTimeMillis();
	}

	//10分钟
	private static final long VIDEOPATH_TIMEOUT = 10 * 60 * 1000;

	/**
	 * 判断videopath是否可用
	 */
	public boolean isForParser() {
		// When more than 600000 ms (ten minutes) have passed since the last addSource, this clears
		// d and resets sourceIndex, currentVd, videoPath and pageUrl. It returns true whenever
		// videoPath is empty.
		synchronized (d) {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - lastActivityTime) > VIDEOPATH_TIMEOUT) {
				d.clear();
				this.sourceIndex = -1;
				currentVd = -1;
				this.videoPath = null;
				this.pageUrl = null;
			}
			return Utility.stringIsEmpty(this.videoPath);
		}
	}
}
