/*
 * A self-reposting runnable. The counters it uses live on IndexListView and must be set before the
 * first post.
 */
package com.jalronor.android.view;

/**
 * One step of the strip's smooth scroll: scrollOffset pixels in scrollSteps steps, one every
 * scrollSpeed ms; after the last step the selected item snaps under the selector.
 */
final class ScrollRunnable implements Runnable {
	final IndexListView indexList;

	ScrollRunnable(IndexListView indexList) {
		this.indexList = indexList;
	}

	@Override
	public final void run() {
		IndexListView list = indexList;
		// With nothing left or zero steps it goes straight to the snap, which also avoids dividing
		// by zero.
		if (list.scrollRemaining <= 0 || list.scrollSteps <= 0) {
			list.post(list.snapRunnable);
			return;
		}
		int done = list.scrollSteps - list.scrollRemaining;
		// The step's share of the whole, so the steps add up to scrollOffset exactly.
		int step = list.scrollOffset * (done + 1) / list.scrollSteps - list.scrollOffset * done / list.scrollSteps;
		list.listView.scrollContent(step);
		list.scrollRemaining--;
		if (list.scrollRemaining > 0)
			list.postDelayed(this, list.scrollSpeed);
		else
			list.post(list.snapRunnable);
	}
}
