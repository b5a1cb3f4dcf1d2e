/*
 * Gives each grid item fixed horizontal gaps, 60 scaled units on the left and 30 on the right. The
 * adapter chooses the bottom gap from the item's position.
 */
package com.jalronor.android.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalronor.android.DisplayUtil;

final class VideoItemDecoration extends RecyclerView.ItemDecoration {
	
	final FVideoDetailsScrollView scrollView;

	VideoItemDecoration(FVideoDetailsScrollView scrollView) {
		super();
		this.scrollView = scrollView;
	}

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.right = DisplayUtil.scale(30);
		outRect.left = DisplayUtil.scale(60);
		
		// The cast holds because a RecyclerView gives each child its own LayoutParams type.
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
		int viewPosition = layoutParams.getViewPosition();
		outRect.bottom = scrollView.adapter.getBottomOffset(viewPosition);
	}

}
