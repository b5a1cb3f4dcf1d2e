/*
 * Span lookup for the tag grid that takes each span size from the view's adapter.
 */
package com.jalronor.android.view;

import android.support.v7.widget.GridLayoutManager;

/** Each row of a tag's videos takes the spans its adapter gives it. */
final class TagVideoSpanLookup extends GridLayoutManager.SpanSizeLookup {
	final FVideoTagRelatedView view;

	TagVideoSpanLookup(FVideoTagRelatedView view) {
		this.view = view;
	}

	@Override
	public final int getSpanSize(int position) {
		// Before the adapter exists, every position takes a single span.
		return view.listAdapter == null ? 1 : view.listAdapter.getItemSpanSize(position);
	}
}
