/*
 * On each focus change, sets the history empty view's top margin: the full pageSize while focused,
 * and pageSize minus a dimension resource offset when not.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.RelativeLayout;

final class HistoryFocusMarginListener implements View.OnFocusChangeListener {
	final LightExerciseHistoryView view;

	HistoryFocusMarginListener(LightExerciseHistoryView historyView) {
		this.view = historyView;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// pageSize is filled by HistoryLayoutRunnable from the empty view's top margin, so zero
		// means that has not run yet and nothing is changed.
		if (this.view.emptyView == null || this.view.listView == null || this.view.pageSize == 0) {
			return;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.view.emptyView.getLayoutParams();
		layoutParams.topMargin = hasFocus ? this.view.pageSize : this.view.pageSize - this.view.getResources().getDimensionPixelOffset(2131296450);
	}
}
