/*
 * Lets the grid take each position's span count from the scroll view's adapter. It falls back to
 * one span while no adapter is set.
 */
package com.jalronor.android.view;

import android.support.v7.widget.GridLayoutManager;

final class VideoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
	
	final FVideoDetailsScrollView scrollView;

	VideoSpanSizeLookup(FVideoDetailsScrollView scrollView) {
		super();
		this.scrollView = scrollView;
	}

	@Override
	public final int getSpanSize(int position) {
		return scrollView.adapter == null ? 1 : scrollView.adapter.getSpanSize(position);
	}

}
