/*
 * Maps a tab position to one entry of activity.conditions. That entry replaces all chosen
 * condition values, and its id becomes conditionId before the first page is requested again.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.WebVideoCondition;
import com.jalronor.android.view.widget.ItemIndexListener;

/**
 * A selected condition tab filters the category by its value alone (an empty value: by nothing);
 * the list is loaded anew from its first page.
 */
final class TabSelectListener implements ItemIndexListener {
	final WebVideoListActivity activity;

	TabSelectListener(WebVideoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemIndex(int position) {
		// A null conditions list or a position outside it is ignored, and no reload happens.
		if (activity.conditions == null || position < 0 || position >= activity.conditions.size())
			return;
		WebVideoCondition condition = (WebVideoCondition) activity.conditions.get(position);
		// Clearing first means tabs never combine: after tab 1 and then tab 2, only tab 2's param
		// name and value remain.
		activity.conditionValues.clear();
		activity.conditionValues.put(condition.paramName, condition.value);
		activity.conditionId = condition.id;
		activity.requestFirstPage();
	}
}
