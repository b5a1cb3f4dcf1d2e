/*
 * A Runnable, so the column's requestLayout can be posted and run later instead of at once.
 */
package com.jalronor.android.view.player;

import com.jalronor.android.view.OptListView;

/**
 * Lays a menu column out again once its new data is in (old systems only).
 */
final class ColumnLayoutRunnable implements Runnable {
	final PlayerMenu menu;
	final OptListView column;

	ColumnLayoutRunnable(PlayerMenu menu, OptListView column) {
		this.menu = menu;
		this.column = column;
	}

	@Override
	public final void run() {
		column.requestLayout();
	}
}
