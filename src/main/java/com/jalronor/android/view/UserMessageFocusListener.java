/*
 * Ties the marquee of the selected message row to whether the list has focus.
 */
package com.jalronor.android.view;

import android.view.View;

/** The selected message's text scrolls while the list has focus. */
final class UserMessageFocusListener implements View.OnFocusChangeListener {
	final UserMessageListView listView;

	UserMessageFocusListener(UserMessageListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		View row = listView.getSelectedItemView();
		// Only a row that is a UserMessageItemView changes; with no selected row, nothing happens.
		if (row instanceof UserMessageItemView)
			((UserMessageItemView) row).setMarqueeEnabled(hasFocus);
	}
}
