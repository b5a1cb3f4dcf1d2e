/*
 * Holds a tag id and title, built directly or from JSON "tid" and "name", and compares tags by id
 * only.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;

import org.json.JSONObject;

public class FVideoTag {
	private int id;
	private String title;
	
	public FVideoTag(){
		
	}
	
	public FVideoTag(int id, String title){
		this.id = id;
		this.title = title;
	}
	
	/**
	 * A missing "tid" gives id 0 and a missing "name" gives a null title.
	 */
	public FVideoTag(JSONObject json){
		id = HeaderJsonConverter.getInt(json, "tid", 0);
		title = HeaderJsonConverter.getString(json, "name", null);
	}
	
	@Override
	public boolean equals(Object o) {
		return o != null && o instanceof FVideoTag && id == ((FVideoTag)o).getId();
	}
	
	public int getId(){
		return id;
	}
	
	public String getTitle(){
		return title;
	}
}
