/*
 * Shows the computed history totals on the view's widgets, only while the view is attached, and
 * passes the per-day map to the graph and the rows to the list. Each widget that is null is
 * skipped.
 */
package com.jalronor.android.view;

import java.util.ArrayList;
import java.util.HashMap;

final class HistoryUpdateTask implements Runnable {
	final LightExerciseHistoryView view;
	final HashMap<Long, Integer> map;
	final ArrayList<HashMap<String, Object>> list;

	HistoryUpdateTask(LightExerciseHistoryView historyView, HashMap<Long, Integer> historyMap,
			ArrayList<HashMap<String, Object>> historySet) {
		this.view = historyView;
		this.map = historyMap;
		this.list = historySet;
	}

	@Override
	public final void run() {
		if (this.view.attached) {
			if (this.view.totalCountView != null) {
				// These fields hold what HistoryLoadTask stored: focusedIndex is the record count,
				// loadCount the summed Times, and scrollProgress the calorie total, which is shown
				// with two decimals.
				this.view.totalCountView.setText(String.valueOf(this.view.focusedIndex));
			}
			if (this.view.totalDurationView != null) {
				this.view.totalDurationView.setText(String.valueOf(this.view.loadCount));
			}
			if (this.view.averageView != null) {
				this.view.averageView.setText(String.format("%.2f", this.view.scrollProgress));
			}
			// dataVersion holds total seconds. For example, 5430 gives hours 1 and minutes 30,
			// since 5430 % 3600 = 1830 and 1830 / 60 = 30.
			int hours = this.view.dataVersion / 3600;
			int minutes = this.view.dataVersion % 3600 / 60;
			if (this.view.maxView != null && this.view.minView != null) {
				// Visibility values 0 and 8 are View.VISIBLE and View.GONE, so both hour views
				// show only when at least one full hour exists.
				this.view.maxView.setVisibility(hours > 0 ? 0 : 8);
				this.view.minView.setVisibility(hours > 0 ? 0 : 8);
				this.view.maxView.setText(String.valueOf(hours));
			}
			if (this.view.lastView != null) {
				this.view.lastView.setText(String.valueOf(minutes));
			}
			if (this.view.graphView != null) {
				this.view.graphView.setData(this.map);
			}
			if (this.view.listView != null) {
				this.view.listView.setHistoryItems(this.list);
			}
		}
	}
}
