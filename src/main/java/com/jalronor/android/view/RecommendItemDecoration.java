/*
 * Item decoration for the recommend grid: a fixed 57-unit scaled gap on the left and right of
 * every item, and a bottom gap that the adapter picks by position.
 */
package com.jalronor.android.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalronor.android.DisplayUtil;

final class RecommendItemDecoration extends RecyclerView.ItemDecoration
{
	final RecommendFVideoView recommendView;

	RecommendItemDecoration(RecommendFVideoView paramRecommendFVideoView)
	{
		recommendView = paramRecommendFVideoView;
	}

	public final void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, RecyclerView.State paramState)
	{
		paramRect.right = DisplayUtil.scaleSize(57);
		paramRect.left = DisplayUtil.scaleSize(57);
		// The bottom gap depends on the row, so the adapter decides the vertical spacing.
		paramRect.bottom = recommendView.adapter.getItemOffset(((RecyclerView.LayoutParams)paramView.getLayoutParams()).getViewPosition());
	}
}
