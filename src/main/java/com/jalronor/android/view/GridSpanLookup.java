/*
 * A span-size lookup that turns the adapter's per-item column share into spans of the channel
 * list's grid layout.
 */
package com.jalronor.android.view;

import android.support.v7.widget.GridLayoutManager;

/**
 * Each row of the channel's list is as wide as one of its adapter's columns: the grid's spans
 * shared among getColumnCount(), times the spans the adapter gives the row.
 */
final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
	final FVideoChannelListView view;

	GridSpanLookup(FVideoChannelListView view) {
		this.view = view;
	}

	@Override
	public final int getSpanSize(int position) {
		// Until an adapter is set, every row takes a single span.
		if (view.adapter == null)
			return 1;
		int spans = ((GridLayoutManager) view.recyclerView.getLayoutManager()).getSpanCount();
		// Integer division truncates. With 6 spans and 3 columns a column is 2 spans, so an item
		// of span size 2 takes 4. With 5 spans and 2 columns a column is 2 spans and one span goes
		// unused.
		return spans / view.adapter.getColumnCount() * view.adapter.getItemSpanSize(position);
	}
}
