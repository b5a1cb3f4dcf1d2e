/*
 * Supplies per-item spacing for the details grid: the RecyclerView calls getItemOffsets for each
 * child and reserves these insets around it during layout.
 */
package com.jalronor.android.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalronor.android.DisplayUtil;

final class DetailsItemDecoration extends RecyclerView.ItemDecoration {
	final MoliFVideoDetailsScrollView view;

	DetailsItemDecoration(MoliFVideoDetailsScrollView scrollView) {
		this.view = scrollView;
	}

	@Override
	public final void getItemOffsets(Rect rect, View child, RecyclerView parent, RecyclerView.State state) {
		// Scaled 60 padding on both sides; bottom spacing comes from the adapter by item position.
		rect.right = DisplayUtil.scale(60);
		rect.left = DisplayUtil.scale(60);
		// The adapter decides each item's bottom gap from its position; the top inset is never set
		// here.
		rect.bottom = this.view.adapter.getItemOffset(((RecyclerView.LayoutParams) child.getLayoutParams()).getViewPosition());
	}
}
