/*
 * Tells the grid layout how many spans each position occupies by deferring to the details view's
 * adapter, so items can span several columns.
 */
package com.jalronor.android.view;

import android.support.v7.widget.GridLayoutManager;

final class DetailsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
	final MoliFVideoDetailsScrollView view;

	DetailsSpanSizeLookup(MoliFVideoDetailsScrollView scrollView) {
		this.view = scrollView;
	}

	@Override
	public final int getSpanSize(int position) {
		// With no adapter, every position takes exactly one span.
		return this.view.adapter == null ? 1 : this.view.adapter.getItemSpanSize(position);
	}
}
