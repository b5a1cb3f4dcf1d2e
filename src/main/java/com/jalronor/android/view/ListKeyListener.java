package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;

/** The strip's keys: left and right move the selection, OK clicks the selected item. */
final class ListKeyListener implements View.OnKeyListener {
	final IndexListView indexList;

	ListKeyListener(IndexListView indexList) {
		this.indexList = indexList;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		return indexList.handleKey(keyCode, event.getAction());
	}
}
