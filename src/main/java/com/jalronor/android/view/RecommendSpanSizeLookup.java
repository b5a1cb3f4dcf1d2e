/*
 * Span lookup for the recommend grid that lets the adapter decide each item's column count.
 */
package com.jalronor.android.view;

import android.support.v7.widget.GridLayoutManager;

final class RecommendSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
	final RecommendFVideoView recommendView;

	RecommendSpanSizeLookup(RecommendFVideoView paramRecommendFVideoView)
	{
		recommendView = paramRecommendFVideoView;
	}

	public final int getSpanSize(int paramInt)
	{
		// With no adapter yet, every item takes a single column.
		if (recommendView.adapter == null)
			return 1;
		return recommendView.adapter.getItemSpanSize(paramInt);
	}
}
