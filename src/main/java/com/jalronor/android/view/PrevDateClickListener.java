/*
 * Moves the date list's focus one date back. When that succeeds, it removes and reposts the list's
 * repeat runnable, so a burst of clicks runs it once, 600 ms after the last click.
 */
package com.jalronor.android.view;

import android.view.View;

final class PrevDateClickListener implements View.OnClickListener {
	
	final DateListView dateList;

	PrevDateClickListener(DateListView dateList) {
		this.dateList = dateList;
	}
	
	@Override
	public final void onClick(View view) {
		if (dateList.selectIndex(dateList.focusIndex - 1)) {
			dateList.removeCallbacks(dateList.repeatRunnable);
			dateList.postDelayed(dateList.repeatRunnable, 600);
		}
	}

}
