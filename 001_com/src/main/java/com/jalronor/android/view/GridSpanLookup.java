package com.jalronor.android.view;

import android.support.v7.widget.GridLayoutManager;

/** Each row of the channel's list takes the spans its adapter gives it. */
final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
	final FVideoChannelListView view;

	GridSpanLookup(FVideoChannelListView view) {
		this.view = view;
	}

	@Override
	public final int getSpanSize(int position) {
		return view.adapter == null ? 1 : view.adapter.getItemSpanSize(position);
	}
}
