/*
 * Does nothing if searchStarView is null. Otherwise it hands the view the star names and the index
 * to select, then moves focus into it.
 */
package com.jalronor.android.activity;

import java.util.ArrayList;

/** Fills the star view that slides in: its tabs are the video's people, the chosen one selected. */
final class SearchStarShowTask implements Runnable {
	final WebVideoActivity activity;
	final ArrayList starNames;
	final int index;

	SearchStarShowTask(WebVideoActivity activity, ArrayList starNames, int index) {
		this.activity = activity;
		this.starNames = starNames;
		this.index = index;
	}

	@Override
	public final void run() {
		// The hide listener can null this field before this runs, so the check avoids touching a
		// removed view.
		if (activity.searchStarView == null)
			return;
		activity.searchStarView.setTabData(starNames, index);
		activity.searchStarView.requestFocus();
	}
}
