/*
 * Holds one selectable entry: a display name, two optional alternative names, an arbitrary value
 * and a flag saying whether it can be chosen.
 */
package com.jalronor.android.model;

import java.util.Map;

public class FunctionItem {
	public String name = null;
	public String name1 = null;
	public String name2 = null;
	public Object value = null;
	public boolean canSelected = true;
	
	public FunctionItem() {}
	public FunctionItem(String name, Object value) {
		this(name, null, null, value);
	}
	
	public FunctionItem(String name, String name1, String name2, Object value) {
		this.name = name;
		this.name1 = name1;
		this.name2 = name2;
		this.value = value;
	}
	
	/**
	 * A null map leaves every field at its default, and any missing key leaves that field
	 * unchanged. The name entries are cast to String, so a non-string value under those keys
	 * throws ClassCastException.
	 */
	public FunctionItem(Map itemMap) {
		if(itemMap == null)
			return;
		if(itemMap.containsKey("name"))
			this.name = (String) itemMap.get("name");
		
		if(itemMap.containsKey("name1"))
			this.name1 = (String) itemMap.get("name1");
		
		if(itemMap.containsKey("name2"))
			this.name2 = (String) itemMap.get("name2");
		
		if(itemMap.containsKey("value"))
			this.value = itemMap.get("value");
	}
}
