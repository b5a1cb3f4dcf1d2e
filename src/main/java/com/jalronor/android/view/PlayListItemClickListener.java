/*
 * Turns a click on a play list row into an event for feedListener. A video item becomes a
 * FeedPlayList built from the feed, the loaded pages and the video's index in pageItems. A feed
 * item is forwarded as it is. Nothing happens when there is no listener, when the item is null, or
 * when the item is of another type.
 */
package com.jalronor.android.view;

import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.feed.FeedPlayList;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.view.widget.ItemIndexListener;

final class PlayListItemClickListener implements ItemIndexListener {
   final FVideoPlayListlView playListView;

   PlayListItemClickListener(FVideoPlayListlView playListView) {
      this.playListView = playListView;
   }

   @Override
   public final void onItemIndex(int position) {
      if(this.playListView.feedListener != null) {
         Object item = this.playListView.adapter.getItemAt(position);
         if(item != null) {
            if(item instanceof FVideo) {
               FVideo video = (FVideo)item;
               // The position parameter is reused as the loop counter. A match in pageItems slot 3
               // gives index 3, and a video that is not found falls back to 0.
               position = 0;

               // index of the clicked video in the page items, 0 if not found
               int videoIndex;
               while(true) {
                  if(position >= this.playListView.pageItems.size()) {
                     videoIndex = 0;
                     break;
                  }

                  if(this.playListView.pageItems.get(position) != null && video.equals(this.playListView.pageItems.get(position))) {
                     videoIndex = position;
                     break;
                  }

                  ++position;
               }

               MoliStatHelper.recordAction("click_video", String.valueOf(video.id));
               FeedPlayList playList = new FeedPlayList(this.playListView.feed, this.playListView.loadedPages, videoIndex);
               // Event 9 carries this listener as its source, while event 29 carries the play list
               // view.
               this.playListView.feedListener.handleEvent(9, this, playList);
            } else {
               if(item instanceof FVideoFeed) {
                  this.playListView.feedListener.handleEvent(29, this.playListView, (FVideoFeed)item);
               }

               return;
            }
         }
      }

   }
}
