/*
 * Shows the history list's arrow while the list holds focus and hides it when focus leaves.
 */
package com.jalronor.android.view;

import android.view.View;

final class HistoryFocusListener implements View.OnFocusChangeListener {
	final LightExerciseHistoryListView listView;

	HistoryFocusListener(LightExerciseHistoryListView history) {
		listView = history;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		this.listView.setArrowVisible(hasFocus);
	}
}
