/*
 * Passes the date list's current focus index to its callback as the selected date. It does nothing
 * while no callback is set.
 */
package com.jalronor.android.view;

final class DelayedSelectRunnable implements Runnable {
	
	final DateListView dateList;

	DelayedSelectRunnable(DateListView dateList) {
		this.dateList = dateList;
	}

	@Override
	public final void run() {
		if (dateList.listener != null) {
			DateListCallback listener = dateList.listener;
			int index = dateList.focusIndex;
			listener.selectDateItem(index);
		}
	}

}
