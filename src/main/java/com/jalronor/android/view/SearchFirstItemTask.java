/*
 * A Runnable that holds the search view, so the code that posts it decides when the first result
 * takes focus.
 */
package com.jalronor.android.view;

/**
 * Selects the first video of the result list once a first page is shown.
 */
final class SearchFirstItemTask implements Runnable {
   final FVideoSearchResultView searchView;

   SearchFirstItemTask(FVideoSearchResultView searchView) {
      this.searchView = searchView;
   }

   @Override
   public final void run() {
      // If the view was detached before this ran, focus is not moved, so a closed screen is not
      // touched.
      if(!this.searchView.isDetached()) {
         this.searchView.focusFirstItem();
      }
   }
}
