/*
 * Asks the play list adapter how many grid spans each position takes; while no adapter is set,
 * every position takes one span.
 */
package com.jalronor.android.view;

import android.support.v7.widget.GridLayoutManager;

final class PlayListSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
   final FVideoPlayListlView playListView;

   PlayListSpanSizeLookup(FVideoPlayListlView playListView) {
      this.playListView = playListView;
   }

   @Override
   public final int getSpanSize(int position) {
      int spanSize;
      if(this.playListView.adapter == null) {
         spanSize = 1;
      } else {
         spanSize = this.playListView.adapter.getItemSpanSize(position);
      }

      return spanSize;
   }
}
