/*
 * Turns a JSON filter description into a list of FilterCondition groups, each holding the
 * WebVideoCondition options parsed from its "list" array. The JSONObject overload reads the
 * top-level "list" array and passes it to the JSONArray overload. That overload builds one group
 * per non-empty entry and tags each option with its group number, parameter name and position.
 * Null or empty input yields null rather than an empty list.
 */
package com.jalronor.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterCondition extends WebVideoCondition {

	private ArrayList conditionItems;

	public static ArrayList parseJson(JSONArray conditionArray) {
		if ((conditionArray == null) || (conditionArray.length() == 0)) {
			return null;
		}
		ArrayList conditions = null;
		try {
			conditions = new ArrayList();
			int len = conditionArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject conditionJson = conditionArray.getJSONObject(i);
				// Null or empty entries are skipped, so a group's position in the returned list
				// can be lower than its conditionIndex minus one.
				if ((conditionJson != null) && (conditionJson.length() != 0)) {
					FilterCondition conditionItem = new FilterCondition();
					if (conditionJson.has("display")) {
						conditionItem.name = conditionJson.getString("display");
					}
					if (conditionJson.has("pn")) {
						conditionItem.paramName = conditionJson.getString("pn");
					}
					if (conditionJson.has("list")) {
						JSONArray itemJsonArray = conditionJson.getJSONArray("list");
						if ((itemJsonArray != null) && (itemJsonArray.length() > 0)) {
							conditionItem.setConditionItems(new ArrayList());
							for (int j = 0, itemLength = itemJsonArray.length(); j < itemLength; j++) {
								JSONObject itemJson = itemJsonArray.getJSONObject(j);
								if ((itemJson != null) && (itemJson.length() != 0)) {
									WebVideoCondition itemCondition = new WebVideoCondition(itemJson);
									// conditionIndex is one-based on the raw array position, so
									// the third entry gives 3 even if an earlier entry was
									// skipped.
									itemCondition.conditionIndex = i + 1;
									// Options inherit the group's "pn" value, which is null when
									// the group has no "pn" key.
									itemCondition.paramName = conditionItem.paramName;
									// id is the option's zero-based position in this group, taken
									// as the size before the add, so skipped items leave no gap in
									// the numbering.
									itemCondition.id = conditionItem.getConditionItems().size();
									conditionItem.getConditionItems().add(itemCondition);
								}
							}
						}
					}
					conditions.add(conditionItem);
				}
			}
		} catch (JSONException e) {
			// keep the conditions parsed so far
		}
		return conditions;
	}

	public static ArrayList parseJson(JSONObject filterJson) {
		if ((filterJson == null) || (filterJson.length() == 0)) {
			return null;
		}
		ArrayList conditions = null;
		try {
			if (filterJson.has("list")) {
				JSONArray conditionArray = filterJson.getJSONArray("list");
				conditions = parseJson(conditionArray);
			}
		} catch (Exception e) {
			// Unlike the array overload, which keeps partial results on a JSONException, any
			// exception here, such as "list" not being an array, gives null.
			conditions = null;
		}
		return conditions;
	}

	public ArrayList getConditionItems() {
		return conditionItems;
	}

	public void setConditionItems(ArrayList conditionItems) {
		this.conditionItems = conditionItems;
	}
}
