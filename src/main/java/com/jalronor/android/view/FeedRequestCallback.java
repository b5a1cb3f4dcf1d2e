/*
 * Receives the result of a feed page request started by LoadFeedTask and passes it to the detail
 * view through applyFeedPage, together with the key and the task's fromCache flag.
 */
package com.jalronor.android.view;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.model.FVideoPage;

final class FeedRequestCallback implements AsyncRequest {
   final LoadFeedTask loadFeedTask;

   FeedRequestCallback(LoadFeedTask loadFeedTask) {
      this.loadFeedTask = loadFeedTask;
   }

   @Override
   public final void RequestComplete(Object key, Object result) {
      // Results are dropped when isDetached() is true or playerReady is false, so in that state no
      // page is applied.
      if(!this.loadFeedTask.detailView.isDetached() && this.loadFeedTask.detailView.playerReady) {
         FVideoFeedDetailView.applyFeedPage(this.loadFeedTask.detailView, (String)key, (FVideoPage)result, this.loadFeedTask.fromCache);
      }

   }

   @Override
   public final void RequestError(Object key, int errorCode, String message) {
      if(!this.loadFeedTask.detailView.isDetached() && this.loadFeedTask.detailView.playerReady) {
         // On failure the error code is shown, and a null page is then applied for the same key.
         DisplayUtil.showError(errorCode);
         FVideoFeedDetailView.applyFeedPage(this.loadFeedTask.detailView, (String)key, null, this.loadFeedTask.fromCache);
      }

   }
}
