/*
 * Builds a category's filter conditions from JSON. The conditions parsed by FilterCondition are
 * kept as they are, and their values are merged into one flat list that becomes this object's own
 * items.
 */
package com.jalronor.android.model;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * The filter conditions of a category ({list: [{display, pn, list: [{display, value}]}]}): its items
 * are the values of all conditions, condition by condition.
 */
public class NavCondition extends FilterCondition {
	private ArrayList filters;

	/** Null when the answer holds no condition. */
	public static NavCondition parse(JSONObject json) {
		ArrayList filters = FilterCondition.parseJson(json);
		if (filters == null)
			return null;
		NavCondition nav = new NavCondition();
		nav.filters = filters;
		ArrayList items = new ArrayList();
		for (Object filter : filters) {
			// A condition without values adds nothing; the merged list is then ordered by
			// ConditionOrderComparator.
			if (((FilterCondition) filter).getConditionItems() != null)
				items.addAll(((FilterCondition) filter).getConditionItems());
		}
		Collections.sort(items, new ConditionOrderComparator(true));
		nav.setConditionItems(items);
		return nav;
	}

	public ArrayList getFilters() {
		return filters;
	}
}
