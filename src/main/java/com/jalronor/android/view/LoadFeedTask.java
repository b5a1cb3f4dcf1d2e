/*
 * Loads a page for the detail view's feed. Favorite feeds are read locally from FVideoFavorite and
 * applied at once. Other feeds call FeedCache.loadNextPage with the feed's id and the given page,
 * and a FeedRequestCallback later delivers the result to applyFeedPage.
 */
package com.jalronor.android.view;

import com.jalronor.android.feed.FeedCache;
import com.jalronor.android.model.FVideoFavorite;
import com.jalronor.android.model.FVideoPage;

final class LoadFeedTask implements Runnable {
   final FVideoFeedDetailView detailView;
   final String feedId;
   /**
    * The constructor always sets this to false; it is passed on to applyFeedPage and decides the
    * network flag below.
    */
   final boolean fromCache;
   final FVideoPage page;

   LoadFeedTask(FVideoFeedDetailView detailView, String feedId, FVideoPage page) {
      this.detailView = detailView;
      this.feedId = feedId;
      this.fromCache = false;
      this.page = page;
   }

   @Override
   public final void run() {
      // Acts only when isDetached() is false, a feed is set and the player is ready; otherwise
      // nothing is loaded.
      if(!this.detailView.isDetached() && this.detailView.feed != null && this.detailView.playerReady) {
         // Favorite pages need no request, so they are applied synchronously with the task's
         // feedId as the key.
         if(this.detailView.feed.isFavoriteFeed()) {
            FVideoPage favoritePage = FVideoFavorite.getVideoInFavorite();
            FVideoFeedDetailView.applyFeedPage(this.detailView, this.feedId, favoritePage, this.fromCache);
         } else {
            FeedCache feedCache = FeedCache.getInstance();
            String id = this.detailView.feed.getId();
            FVideoPage currentPage = this.page;
            FeedRequestCallback callback = new FeedRequestCallback(this);
            // The feedId passed in, not the feed's own id, is the key that the callback hands back
            // to applyFeedPage.
            String requestKey = this.feedId;
            boolean useNetwork;
            // Because fromCache is false, useNetwork ends up true.
            if(!this.fromCache) {
               useNetwork = true;
            } else {
               useNetwork = false;
            }

            feedCache.loadNextPage(id, currentPage, callback, requestKey, useNetwork);
            return;
         }
      }

   }
}
