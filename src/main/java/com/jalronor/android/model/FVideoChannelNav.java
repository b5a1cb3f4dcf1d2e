/*
 * A channel navigation entry with a numeric id and a title, read from the JSON keys "nid" and
 * "name"; entries compare equal by id alone.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;

import org.json.JSONObject;

public class FVideoChannelNav {
	private int navId;
	private String navTitle;
	
	public FVideoChannelNav() {
		
	}
	
	public FVideoChannelNav(int id, String name) {
		navId = id;
		navTitle = name;
	}
	
	/**
	 * A missing "nid" yields 0 and a missing "name" yields null; FVideoChannel drops entries like
	 * these.
	 */
	public FVideoChannelNav(JSONObject obj) {
		navId = HeaderJsonConverter.getInt(obj, "nid", 0);
		navTitle = HeaderJsonConverter.getString(obj, "name", null);
	}
	
	public int getId() {
		return navId;
	}
	
	public String getTitle() {
		return navTitle;
	}
	
	public boolean equals(Object o) {
		if (o == null || !(o instanceof FVideoChannelNav)) {
			return false;
		}
		FVideoChannelNav nav = (FVideoChannelNav)o;
		return (this.navId == nav.getId());
	}
}
