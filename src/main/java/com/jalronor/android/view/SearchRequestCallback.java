/*
 * Passes a search request result to applySearchPage with its key, skipping it once isDetached() is
 * true. On error the code is shown and a null page is applied for the key, so result handling runs
 * on failure too.
 */
package com.jalronor.android.view;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.model.FVideoPage;

final class SearchRequestCallback implements AsyncRequest {
   final SearchTask searchTask;

   SearchRequestCallback(SearchTask searchTask) {
      this.searchTask = searchTask;
   }

   @Override
   public final void RequestComplete(Object key, Object result) {
      if(!this.searchTask.searchView.isDetached()) {
         FVideoSearchResultView.applySearchPage(this.searchTask.searchView, (String)key, (FVideoPage)result);
      }

   }

   @Override
   public final void RequestError(Object key, int errorCode, String message) {
      if(!this.searchTask.searchView.isDetached()) {
         DisplayUtil.showError(errorCode);
         FVideoSearchResultView.applySearchPage(this.searchTask.searchView, (String)key, null);
      }

   }
}
