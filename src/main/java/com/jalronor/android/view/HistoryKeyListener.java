/*
 * Handles the back key on a history list. When pendingView is set, focus moves to it and the key
 * is consumed; otherwise the key passes on.
 */
package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;

final class HistoryKeyListener implements View.OnKeyListener {
	final LightExerciseHistoryListView listView;

	HistoryKeyListener(LightExerciseHistoryListView history) {
		listView = history;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean handled = false;
		// The key action is not checked, so both the down and up events of KEYCODE_BACK request
		// focus and are consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.listView.pendingView != null) {
			this.listView.pendingView.requestFocus();
			handled = true;
		}
		return handled;
	}
}
