/*
 * Parses JSON text whose "data" array lists feeds, turning each non-null element, in order, into
 * an FVideoFeed with bounds-checked access.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FVideoFeedFollows {
	private ArrayList feeds = new ArrayList();
	public FVideoFeedFollows() {
		//空构造函数
	}
	
	/**
	 * If data doesn't parse to an object or has no non-empty "data" array, the list stays empty.
	 */
	public FVideoFeedFollows(String data) {
    	JSONObject base = HeaderJsonConverter.parseObject(data);
		if (base != null) {
	    	JSONArray array = HeaderJsonConverter.getJSONArray(base, "data");
	    	if (array != null && array.length() != 0) {
	    		for (int i = 0; i < array.length(); i++) {
		    		JSONObject obj = HeaderJsonConverter.getObjectAt(array, i);
		    		if (obj != null) {
		    			FVideoFeed feed = new FVideoFeed(obj);
		    			feeds.add(feed);
		    		}
		    	}
	    	}
		}
    }
	
	/**
	 * An index out of range returns null instead of throwing.
	 */
	public FVideoFeed get(int i) {
		if (i >= 0 && i < feeds.size()) {
			return (FVideoFeed)feeds.get(i);
		} else {
			return null;
		}
	}
	
	public int getCount() {
		return feeds.size();
	}
	
	/**
	 * Returns the internal list itself, so changes made by the caller change this object.
	 */
	public ArrayList getFVideoFeeds() {
		return feeds;
	}
}
