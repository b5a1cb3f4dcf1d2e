/*
 * Gives each search result item 60 scaled units of space on the left and right. The bottom gap
 * comes from resultAdapter.getItemOffset for the item's layout position.
 */
package com.jalronor.android.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalronor.android.DisplayUtil;

final class SearchItemDecoration extends RecyclerView.ItemDecoration {
   final FVideoSearchResultView searchView;

   SearchItemDecoration(FVideoSearchResultView searchView) {
      this.searchView = searchView;
   }

   @Override
   public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      outRect.right = DisplayUtil.scale(60);
      outRect.left = DisplayUtil.scale(60);
      outRect.bottom = this.searchView.resultAdapter.getItemOffset(((RecyclerView.LayoutParams)view.getLayoutParams()).getViewPosition());
   }
}
