/*
 * Handles clicks on the detail view's favorite, play and share buttons, matching the clicked view
 * by identity. Favorite toggles the feed's stored favorite state, updates the button state and
 * shows a toast. Play and share record a stat action and send an event code to the detail view's
 * clickHandler when one is set.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.DisplayUtil;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.model.FVideoFeedFavorite;

final class ButtonClickListener implements View.OnClickListener {
   final FVideoFeedDetailView detailView;

   ButtonClickListener(FVideoFeedDetailView detailView) {
      this.detailView = detailView;
   }

   @Override
   public final void onClick(View view) {
      if(view == this.detailView.favoriteButton) {
         if(this.detailView.feed != null) {
            // Adds the feed only when it has an id that is not yet a favorite; otherwise it
            // removes it, so repeated clicks alternate between the two branches and their toasts.
            if(this.detailView.feed.getId() != null && !FVideoFeedFavorite.hasFavorite(this.detailView.feed.getId())) {
               FVideoFeedFavorite.insertFavorite(this.detailView.feed);
               FVideoFeedDetailView.updateFavoriteState(this.detailView, true);
               DisplayUtil.showToast(2131361851);
            } else {
               FVideoFeedFavorite.deleteFavorite(this.detailView.feed.getId());
               FVideoFeedDetailView.updateFavoriteState(this.detailView, false);
               DisplayUtil.showToast(2131361852);
            }
         }
      } else if(view == this.detailView.playButton) {
         if(this.detailView.feed != null) {
            MoliStatHelper.recordAction("click_button", "videolist_refresh");
            if(this.detailView.clickHandler != null) {
               this.detailView.clickHandler.handleEvent(16, this.detailView, true);
            }
         }

         return;
      }

      // Unlike play, share does not require a feed to be set before it records the stat and sends
      // its event.
      if(view == this.detailView.shareButton) {
         MoliStatHelper.recordAction("click_button", "videolist_close");
         if(this.detailView.clickHandler != null) {
            this.detailView.clickHandler.handleEvent(3, this.detailView, false);
            return;
         }
      }

   }
}
