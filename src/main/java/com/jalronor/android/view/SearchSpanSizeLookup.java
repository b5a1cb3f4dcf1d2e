/*
 * Asks resultAdapter how many grid spans each position takes; while no adapter is set, every
 * position takes one span.
 */
package com.jalronor.android.view;

import android.support.v7.widget.GridLayoutManager;

final class SearchSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
   final FVideoSearchResultView searchView;

   SearchSpanSizeLookup(FVideoSearchResultView searchView) {
      this.searchView = searchView;
   }

   @Override
   public final int getSpanSize(int position) {
      int spanSize;
      if(this.searchView.resultAdapter == null) {
         spanSize = 1;
      } else {
         spanSize = this.searchView.resultAdapter.getItemSpanSize(position);
      }

      return spanSize;
   }
}
