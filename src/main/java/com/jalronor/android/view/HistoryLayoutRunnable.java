/*
 * Rounds the history empty view's width up to a multiple of 8, and sizes the graph view to 10/8 of
 * that width. It then stores the empty view's top margin in pageSize for
 * HistoryFocusMarginListener.
 */
package com.jalronor.android.view;

import android.widget.RelativeLayout;

final class HistoryLayoutRunnable implements Runnable {
	final LightExerciseHistoryView view;

	HistoryLayoutRunnable(LightExerciseHistoryView historyView) {
		this.view = historyView;
	}

	@Override
	public final void run() {
		if (this.view.emptyView == null || this.view.graphView == null) {
			return;
		}
		int emptyWidth = this.view.emptyView.getWidth();
		// A width of zero or less means layout has not happened yet, so the view's refreshTask is
		// posted to retry after 50 ms.
		if (emptyWidth <= 0) {
			this.view.postDelayed(this.view.refreshTask, 50L);
			return;
		}
		// Example: width 203 gives remainder 3, so emptyWidth becomes 208 and the graph width 208
		// * 10 / 8 = 260. A width already divisible by 8 leaves both widths unchanged.
		int remainder = emptyWidth % 8;
		if (remainder > 0) {
			emptyWidth = emptyWidth + 8 - remainder;
			int graphWidth = emptyWidth * 10 / 8;
			this.view.emptyView.getLayoutParams().width = emptyWidth;
			this.view.graphView.getLayoutParams().width = graphWidth;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.view.emptyView.getLayoutParams();
		this.view.pageSize = layoutParams.topMargin;
	}
}
