/*
 * Grid listener that drives paging of the star search; only the visible-range callback acts, and
 * the choose and ready callbacks are empty.
 */
package com.jalronor.android.view;

import android.widget.AdapterView;

import com.jalronor.android.view.widget.GridListener;

/** Once the last found video shows, the next page is fetched while there is one. */
final class SearchStarLoadMoreListener implements GridListener {
	final SearchStarView view;

	SearchStarLoadMoreListener(SearchStarView view) {
		this.view = view;
	}

	@Override
	public final void onItemChosen(AdapterView adapterView, int position) {
	}

	@Override
	public final void onRangeChanged(int first, int last) {
		// Example: with 40 cells loaded, a range ending at 39 meets count - 1 and triggers
		// loadNextPage, but only while hasMorePages allows it.
		if (last >= view.videoGrid.getCount() - 1 && SearchStarView.hasMorePages(view))
			SearchStarView.loadNextPage(view);
	}

	@Override
	public final void onReady() {
	}
}
