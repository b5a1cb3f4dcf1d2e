/*
 * Reloads the detail view when the refresh trigger fires, by delegating to
 * FVideoFeedDetailView.reloadDetail.
 */
package com.jalronor.android.view;

final class DetailRefreshCallback implements OnTriggerListener {
   final FVideoFeedDetailView detailView;

   DetailRefreshCallback(FVideoFeedDetailView detailView) {
      this.detailView = detailView;
   }

   @Override
   public final void onRefresh() {
      FVideoFeedDetailView.reloadDetail(this.detailView);
   }
}
