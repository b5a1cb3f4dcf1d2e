/*
 * Clicking moves the date list's focus one index forward and, only when selectIndex reports a
 * change, pushes back the delayed select so rapid clicks end in one run.
 */
package com.jalronor.android.view;

import android.view.View;

final class NextDateClickListener implements View.OnClickListener {
	
	final DateListView dateList;
	
	NextDateClickListener(DateListView dateList) {
		this.dateList = dateList;
	}
	
	@Override
	public final void onClick(View view) {
		// The same 600 ms debounce as the previous-date button.
		if (dateList.selectIndex(dateList.focusIndex + 1)) {
			// Removing the pending run first keeps at most one queued.
			dateList.removeCallbacks(dateList.repeatRunnable);
			dateList.postDelayed(dateList.repeatRunnable, 600);
		}
	}

}
