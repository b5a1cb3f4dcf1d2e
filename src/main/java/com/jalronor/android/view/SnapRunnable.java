/*
 * Ends a scroll of the index strip by zeroing both pending scroll counters and placing the
 * selected position at the left padding.
 */
package com.jalronor.android.view;

/** The selected item stands under the selector: at the strip's left padding. */
final class SnapRunnable implements Runnable {
	final IndexListView indexList;

	SnapRunnable(IndexListView indexList) {
		this.indexList = indexList;
	}

	@Override
	public final void run() {
		indexList.scrollRemaining = 0;
		indexList.scrollOffset = 0;
		indexList.listView.setSelectionFromLeft(indexList.selectedPosition, indexList.leftPadding);
	}
}
