/*
 * Starts a search for the view's keyword. An empty keyword clears the loaded pages and applies a
 * null page directly. Otherwise the old results are cleared and FeedCache.loadNextPageByIndex is
 * called with the keyword, the given page and a SearchRequestCallback that applies the result
 * later.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.Utility;
import com.jalronor.android.feed.FeedCache;
import com.jalronor.android.model.FVideoPage;

final class SearchTask implements Runnable {
   final FVideoSearchResultView searchView;
   final String requestKey;
   final FVideoPage page;
   final boolean fromCache;

   SearchTask(FVideoSearchResultView searchView, String requestKey, FVideoPage page) {
      this.searchView = searchView;
      this.requestKey = requestKey;
      this.page = page;
      this.fromCache = false;
   }

   @Override
   public final void run() {
      if(!this.searchView.isDetached()) {
         if(Utility.stringIsEmpty(this.searchView.keyword)) {
            this.searchView.loadedPages.clear();
            FVideoSearchResultView.applySearchPage(this.searchView, this.requestKey, null);
         } else {
            this.searchView.clearResults();
            // The constructor always sets fromCache to false, so the last argument is always true.
            FeedCache.getInstance().loadNextPageByIndex(this.searchView.keyword, this.page, new SearchRequestCallback(this), this.requestKey, !this.fromCache);
         }
      }

   }
}
