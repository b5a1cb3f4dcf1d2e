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
		if (dateList.selectDate(dateList.selectedIndex + 1)) {
			dateList.removeCallbacks(dateList.selectRunnable);
			dateList.postDelayed(dateList.selectRunnable, 600);
		}
	}

}
