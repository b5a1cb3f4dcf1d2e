/*
 * Holds a channel's id, texts and images plus its list of FVideoChannelNav entries. It is built
 * either from plain values or from a JSON object whose "navs" array becomes the nav list, and
 * channels compare equal by channelId alone.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FVideoChannel {
	public static final int ID_RECOMMED = -10;//推荐
	
    private int channelId;
    private String title;
    private String desc;
    private String imageUrl;
    private String bigImage;
    private int firstNavIndex = 0;
    private ArrayList navList = new ArrayList();
    
    public FVideoChannel() {
    	
    }
    
    /**
     * Copies items into the channel's own list, so later changes to items don't reach it; null
     * items leaves the list empty.
     */
    public FVideoChannel(int cid, String name, String image, int navIndex, ArrayList items) {
    	channelId = cid;
    	title = name;
    	imageUrl = image;
    	firstNavIndex = navIndex;
    	if (items != null) {
    		navList.addAll(items);
    	}
    }
    
    public FVideoChannel(JSONObject obj) {
    	if (obj != null) {
    		channelId = HeaderJsonConverter.getInt(obj, "cid", 0);
    		title = HeaderJsonConverter.getString(obj, "title", "");
    		desc = HeaderJsonConverter.getString(obj, "desc", "");
    		imageUrl = HeaderJsonConverter.getString(obj, "imageUrl", "");
    		bigImage = HeaderJsonConverter.getString(obj, "bigImage", "");
    		// Read from the key "navindex"; it defaults to 0.
    		firstNavIndex = HeaderJsonConverter.getInt(obj, "navindex", 0);
    		JSONArray array = HeaderJsonConverter.getJSONArray(obj, "navs");
    		if (array != null && array.length() > 0) {
	    		for (int i = 0; i < array.length(); i++) {
	    			JSONObject obj1 = HeaderJsonConverter.getObjectAt(array, i);
	    			if (obj1 != null) {
	    				FVideoChannelNav nav = new FVideoChannelNav(obj1);
	        			// Entries with id 0 or an empty title are skipped, so indices into navList
	        			// count only the kept entries.
	        			if (nav.getId() != 0 && !Utility.stringIsEmpty(nav.getTitle())) {
	        				navList.add(nav);
	        			}
	    			}
	    		}
    		}
    	}
    }
    
    /**
     * Overwrites every field from channel but shares its navList by reference, so later list edits
     * through either channel show in both. A null argument changes nothing.
     */
    public void copy(FVideoChannel channel) {
    	if (channel != null) {
    		channelId = channel.getId();
    		title = channel.getTitle();
    		desc = channel.getDesc();
    		imageUrl = channel.getImageUrl();
    		bigImage = channel.getBigImage();
    		firstNavIndex = channel.getFirstNavIndex();
    		navList = channel.getNavList();
    	}
    }

    public void setId(int id) {
    	channelId = id;
    }
    
    public String getTitle() {
    	return title;
    }
    
    public int getId() {
    	return channelId;
    }
    
    public String getDesc() {
    	return desc;
    }
    
    public String getImageUrl() {
    	return imageUrl;
    }
    
    public String getBigImage() {
    	return bigImage;
    }
    
    public int getFirstNavIndex() {
    	return firstNavIndex;
    }
    
    public ArrayList getNavList() {
    	return navList;
    }
	
	/**
	 * Equality rests on the channel id alone, not on title or nav list.
	 */
	public boolean equals(Object o) {
		if (o == null || !(o instanceof FVideoChannel)) {
			return false;
		}
		FVideoChannel channel = (FVideoChannel)o;
		return (this.channelId == channel.getId());
	}
}
