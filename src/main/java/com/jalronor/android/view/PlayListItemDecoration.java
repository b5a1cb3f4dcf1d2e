/*
 * Gives each play list item 60 scaled units of space on the left and right. The bottom gap comes
 * from the adapter and is computed from the item's layout position.
 */
package com.jalronor.android.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalronor.android.DisplayUtil;

final class PlayListItemDecoration extends RecyclerView.ItemDecoration {
   final FVideoPlayListlView playListView;

   PlayListItemDecoration(FVideoPlayListlView playListView) {
      this.playListView = playListView;
   }

   @Override
   public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      outRect.right = DisplayUtil.scale(60);
      outRect.left = DisplayUtil.scale(60);
      outRect.bottom = this.playListView.adapter.getBottomSpacing(((RecyclerView.LayoutParams)view.getLayoutParams()).getViewPosition());
   }
}
