/*
 * Gives every list item a fixed horizontal margin and a bottom gap chosen by the adapter for its
 * position.
 */
package com.jalronor.android.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalronor.android.DisplayUtil;

final class ChannelItemDecoration extends RecyclerView.ItemDecoration {
    final MoliMineChannelScrollView channelView;

    ChannelItemDecoration(MoliMineChannelScrollView moliMineChannelScrollView) {
        channelView = moliMineChannelScrollView;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both sides use 60 units scaled to the screen. The bottom gap is looked up by the view's
        // layout position.
        outRect.right = DisplayUtil.scaleSize(60);
        outRect.left = DisplayUtil.scaleSize(60);
        outRect.bottom = channelView.adapter.getItemOffset(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewPosition());
    }
}
