/*
 * Describes a feed by id, title and image, taken from JSON or from the FVideoFeed table of
 * webvideo.db; feeds parsed from JSON may carry a first video. insertIntoDB inserts or updates the
 * row, and getFVideoFeedFromDB reads it back without a first video. The id held in ID_FAVORITE
 * marks the favorites list.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.c.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FVideoFeed {
	/**
	 * Favorite video pages are built under this id, and FVideoFeedFavorite.insertFavorite refuses
	 * a feed that has it.
	 */
	public static String ID_FAVORITE = "fav";
    private String feedId;
    private String feedTitle;
    private String feedImage;
    private FVideo firstVideo;
    
    public FVideoFeed(String id, String title, String image) {
    	feedId = id;
    	feedTitle = title;
    	feedImage = image;
    }
    
    public FVideoFeed(JSONObject obj) {
    	if (obj != null) {
    		feedId = HeaderJsonConverter.getString(obj, "fid", null);
    		feedTitle = HeaderJsonConverter.getString(obj, "name", null);
    		feedImage = HeaderJsonConverter.getString(obj, "image", null);
    		
    		// The first video is parsed with this feed's id as its fid. It is dropped when its id
    		// is 0, meaning neither "mid" nor "playlistItemId" supplied one.
    		JSONObject fv = HeaderJsonConverter.getJSONObject(obj, "firstvideo");
    		if (fv != null) {
    			firstVideo = new FVideo(fv, feedId);
	    		if (firstVideo.id == 0) {
	    			firstVideo = null;
	    		}
    		}
    	}
    }
    
    /**
     * Inserts when no row has this id and otherwise updates name and image. Every value put into
     * the SQL has its quotes doubled, and an empty title or image is stored as "".
     */
    public static void insertIntoDB(FVideoFeed feed) {
    	if (feed == null || Utility.stringIsEmpty(feed.getId())) {
    		return;
    	}
    	AppDatabase db = AppDatabase.open("webvideo.db");
    	if (db != null) {
    		boolean needInsert = false;
    		String checkSql = String.format("select Id from FVideoFeed where Id='%s'", feed.getId().replace("'", "''"));
    		ArrayList list = db.query(checkSql);
    		if (list == null || list.size() == 0) {
    			needInsert = true;
    		}
    		
    		String title = feed.getTitle();
    		if (Utility.stringIsEmpty(title)) {
    			title = "";
    		} else {
    			title = title.replace("'", "''");
    		}
    		String image = feed.getImageUrl();
    		if (Utility.stringIsEmpty(image)) {
    			image = "";
    		} else {
    			image = image.replace("'", "''");
    		}
    		String sql;
    		if (needInsert) {
    			sql = String.format("insert into FVideoFeed (Id,Name,Image) values ('%1$s','%2$s','%3$s')", feed.getId().replace("'", "''"), title, image);
    		} else {
    			sql = String.format("update FVideoFeed set Name='%2$s',Image='%3$s' where Id='%1$s'", feed.getId().replace("'", "''"), title, image);
    		}
    		db.execute(sql);
    		db.close();
    	}
    }
    
    /**
     * Returns null for an empty id, a database that can't be opened or no matching row; only the
     * first row is used.
     */
    public static FVideoFeed getFVideoFeedFromDB(String Id) {
    	if (Utility.stringIsEmpty(Id)) {
    		return null;
    	}
    	
    	FVideoFeed feed = null;
    	AppDatabase db = AppDatabase.open("webvideo.db");
    	if (db != null) {
    		String sql = String.format("select * from FVideoFeed where Id='%s'", Id.replace("'", "''"));
    		ArrayList list = db.query(sql);
    		db.close();
    		if (list != null && list.size() > 0) {
    			HashMap fmap = (HashMap)list.get(0);
    			String title = (String)fmap.get("Name");
    			String image = (String)fmap.get("Image");
    			feed = new FVideoFeed(Id, title, image);
    		}
    	}
    	return feed;
    }
    
    public String getTitle() {
    	return feedTitle;
    }
    
    public String getId() {
    	return feedId;
    }
    
    public String getImageUrl() {
    	return feedImage;
    }
    
    public FVideo getFirstVideo() {
    	return firstVideo;
    }
    
    public void setFirstVideo(FVideo video) {
    	firstVideo = video;
    }
    
    /**
     * A feed with an empty id never equals any feed, itself included, so indexOf can't find it.
     */
    public boolean equals(Object o) {
    	if (o == null || !(o instanceof FVideoFeed)) {
    		return false;
    	}
    	
    	FVideoFeed feed = (FVideoFeed)o;
    	return (!Utility.stringIsEmpty(this.feedId) && this.feedId.equals(feed.getId()));
    }
    
    public boolean isFavoriteFeed() {
    	return ID_FAVORITE.equals(feedId);
    }
}
