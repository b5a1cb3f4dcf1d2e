/*
 * Holds one selectable value of a filter condition.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;

import org.json.JSONObject;

/**
 * One value of a filter condition ({display, value}): the list asks for videos with paramName=value;
 * an empty value stands for all. conditionIndex is the 1-based position of its condition.
 */
public class WebVideoCondition {
	public int id;
	public String name;
	public String paramName;
	public String value;
	public int conditionIndex;

	public WebVideoCondition() {
	}

	/**
	 * Only name and value come from the JSON; id, paramName and conditionIndex keep their defaults
	 * here.
	 */
	public WebVideoCondition(JSONObject json) {
		name = HeaderJsonConverter.getString(json, "display", "");
		// A missing value becomes the empty string.
		value = HeaderJsonConverter.getString(json, "value", "");
	}
}
