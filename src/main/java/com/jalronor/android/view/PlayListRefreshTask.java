/*
 * Runnable wrapper that calls refreshList on the play list view each time it runs.
 */
package com.jalronor.android.view;

final class PlayListRefreshTask implements Runnable {
   final FVideoPlayListlView playListView;

   PlayListRefreshTask(FVideoPlayListlView playListView) {
      this.playListView = playListView;
   }

   @Override
   public final void run() {
      this.playListView.refreshList();
   }
}
