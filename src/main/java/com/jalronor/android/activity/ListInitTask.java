/*
 * Reads cid and title from the intent extras. With no extras, or a destroyed activity, nothing is
 * set or requested.
 */
package com.jalronor.android.activity;

import android.os.Bundle;

import com.belnovio.android.util.Utility;

/**
 * Once the window is up: the category of the intent (extra cid, its name in title) is shown and
 * its conditions are asked for.
 */
final class ListInitTask implements Runnable {
	final WebVideoListActivity activity;

	ListInitTask(WebVideoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Bundle extras = activity.getIntent().getExtras();
		if (extras == null || activity.isActivityDestroyed())
			return;
		// categoryId is set before requestConditions runs, so the request made below uses the new
		// category.
		activity.categoryId = Utility.parseInt(extras.get("cid"));
		if (activity.titleView != null)
			activity.titleView.setText(Utility.checkNullString(extras.getString("title")));
		activity.requestConditions();
	}
}
