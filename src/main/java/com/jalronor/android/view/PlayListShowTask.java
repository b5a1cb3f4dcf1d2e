/*
 * Restores the selected position of the play list's RecyclerView and makes the list visible. It
 * then moves focus into the list if tempFocusView has focus.
 */
package com.jalronor.android.view;

import android.view.View;

final class PlayListShowTask implements Runnable {
   final FVideoPlayListlView playListView;
   final int position;

   PlayListShowTask(FVideoPlayListlView playListView, int position) {
      this.playListView = playListView;
      this.position = position;
   }

   @Override
   public final void run() {
      // The position is selected before the list becomes visible.
      this.playListView.recyclerView.setSelectedPosition(this.position);
      this.playListView.recyclerView.setVisibility(View.VISIBLE);
      // Focus is taken over only from tempFocusView, so focus held anywhere else is left alone.
      if(this.playListView.tempFocusView.isFocused()) {
         this.playListView.recyclerView.requestFocus();
      }

   }
}
