/*
 * Passes the stored play list to the view's loadFromProvider; the stored Object must be a
 * FeedPlayList, or the cast throws ClassCastException.
 */
package com.jalronor.android.view;

import com.jalronor.android.feed.FeedPlayList;

final class PlayListPlayTask implements Runnable {
   final FVideoPlayListlView playListView;
   final Object playList;

   PlayListPlayTask(FVideoPlayListlView playListView, Object playList) {
      this.playListView = playListView;
      this.playList = playList;
   }

   @Override
   public final void run() {
      this.playListView.loadFromProvider((FeedPlayList)this.playList);
   }
}
