/*
 * Item decoration for the history grid: every item gets a fixed scaled gap left and right, and a
 * bottom gap that the adapter chooses per position.
 */
package com.jalronor.android.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalronor.android.DisplayUtil;

final class HistoryItemDecoration extends RecyclerView.ItemDecoration
{
	final PlayHistoryView historyView;

	HistoryItemDecoration(PlayHistoryView paramPlayHistoryView)
	{
		historyView = paramPlayHistoryView;
	}

	public final void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, RecyclerView.State paramState)
	{
		paramRect.right = DisplayUtil.scaleSize(12);
		paramRect.left = DisplayUtil.scaleSize(12);
		// The position comes from the item's layout params, so the bottom gap follows the
		// adapter's answer for that row.
		paramRect.bottom = historyView.adapter.getItemOffset(((RecyclerView.LayoutParams)paramView.getLayoutParams()).getViewPosition());
	}
}
