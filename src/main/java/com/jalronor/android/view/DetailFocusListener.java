/*
 * Copies the focus state of the view it listens to onto the favorite button's selected state,
 * whichever view that is.
 */
package com.jalronor.android.view;

import android.view.View;

final class DetailFocusListener implements View.OnFocusChangeListener {
   final FVideoFeedDetailView detailView;

   DetailFocusListener(FVideoFeedDetailView detailView) {
      this.detailView = detailView;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      this.detailView.favoriteButton.setSelected(hasFocus);
   }
}
