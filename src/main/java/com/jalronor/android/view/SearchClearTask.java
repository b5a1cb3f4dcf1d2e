/*
 * Empties the keyword container and hides the panel, but only when the container exists and no
 * result page has been loaded.
 */
package com.jalronor.android.view;

final class SearchClearTask implements Runnable {
   final FVideoSearchResultView searchView;

   SearchClearTask(FVideoSearchResultView searchView) {
      this.searchView = searchView;
   }

   @Override
   public final void run() {
      if(this.searchView.itemContainer != null && (this.searchView.loadedPages == null || this.searchView.loadedPages.size() == 0)) {
         this.searchView.itemContainer.removeAllViews();
         this.searchView.hidePanel();
      }

   }
}
