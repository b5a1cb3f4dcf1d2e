/*
 * Applies fetched conditions to the list screen and does nothing once the activity is destroyed.
 * The loading popup closes, the condition items are kept on the activity and set as tabs with
 * index 0 selected, and the tab list takes focus.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.NavCondition;

/** Shows the category's conditions as its tabs; the first is selected, which loads its list. */
final class ConditionShowTask implements Runnable {
	final WebVideoListActivity activity;
	final NavCondition navCondition;

	ConditionShowTask(WebVideoListActivity activity, NavCondition navCondition) {
		this.activity = activity;
		this.navCondition = navCondition;
	}

	@Override
	public final void run() {
		if (activity.isActivityDestroyed())
			return;
		activity.dismissLoadingPopup();
		activity.conditions = navCondition.getConditionItems();
		activity.tabListView.setTabs(navCondition.getConditionItems(), 0);
		activity.tabListView.requestFocus();
	}
}
