/*
 * Resets the play list when the view is not detached and has an adapter: it empties the adapter,
 * drops the loaded pages and then calls loadPlayList with no pages recorded.
 */
package com.jalronor.android.view;

import java.util.ArrayList;

final class PlayListClearTask implements Runnable {
   final FVideoPlayListlView playListView;

   PlayListClearTask(FVideoPlayListlView playListView) {
      this.playListView = playListView;
   }

   @Override
   public final void run() {
      if(!this.playListView.isDetached() && this.playListView.adapter != null) {
         this.playListView.adapter.setItems((ArrayList)null);
         this.playListView.loadedPages.clear();
         this.playListView.loadPlayList();
      }
   }
}
