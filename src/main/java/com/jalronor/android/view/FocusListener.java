/*
 * Copies each focus change of the view it listens to onto the selected state of the strip's
 * selector layout.
 */
package com.jalronor.android.view;

import android.view.View;

/** The frame around the selected item is lit while the strip has focus. */
final class FocusListener implements View.OnFocusChangeListener {
	final IndexListView indexList;

	FocusListener(IndexListView indexList) {
		this.indexList = indexList;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// If there is no selector layout yet, the change is dropped.
		if (indexList.selectorLayout != null)
			indexList.selectorLayout.setSelected(hasFocus);
	}
}
