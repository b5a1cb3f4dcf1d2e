/*
 * Picks the next focus target in the detail view when focus moves down or up; any other direction
 * yields null.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.view.widget.ItemViewFactory;

final class DetailFocusFinder implements ItemViewFactory {
   final FVideoFeedDetailView detailView;

   DetailFocusFinder(FVideoFeedDetailView detailView) {
      this.detailView = detailView;
   }

   @Override
   public final View getItemView(View focused, int direction) {
      // The passed-in focused view is ignored, so only the direction and the detail view's state
      // decide the result.
      focused = null;
      // 130 = focus down, 33 = focus up
      if(direction == 130) {
         // On row 0, down goes to the default focus view; on any other row it goes to findViewAt
         // for that row and 2.
         focused = this.detailView.currentRow == 0?FVideoFeedDetailView.getDefaultFocusView(this.detailView):this.detailView.detailsView.findViewAt(this.detailView.currentRow, 2);
      } else if(direction == 33) {
         // Up tries favorite, then play, then share, and share must also be visible; if none
         // qualifies, null is returned.
         if(this.detailView.favoriteButton.isFocusable()) {
            focused = this.detailView.favoriteButton;
            return focused;
         }

         if(this.detailView.playButton.isFocusable()) {
            focused = this.detailView.playButton;
            return focused;
         }

         if(this.detailView.shareButton.isFocusable() && FVideoFeedDetailView.isVisible(this.detailView.shareButton)) {
            return this.detailView.shareButton;
         }
      }

      return focused;
   }
}
