/*
 * A scroll listener on the strip's horizontal list that passes the visible range on to the
 * adapter's preload.
 */
package com.jalronor.android.view;

import com.jalronor.android.view.widget.MRHorizontalListView;

/** The images of the items that come into view are loaded. */
final class ScrollListener implements MRHorizontalListView.OnScrollListener {
	final IndexListView indexList;

	ScrollListener(IndexListView indexList) {
		this.indexList = indexList;
	}

	@Override
	public final void onScroll(MRHorizontalListView view, int firstVisible, int lastVisible) {
		// Both ends are passed as given; with no adapter there is no preload.
		if (indexList.adapter != null)
			indexList.adapter.preload(firstVisible, lastVisible);
	}
}
