/*
 * Applies one search result page to the search view. It acts only for a key still listed in
 * requestedKeys and removes that key at the end, so a second delivery for the same key is ignored.
 * A first page replaces the loaded pages and items and updates the count and hint; later pages are
 * appended.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.model.FVideoPage;

final class SearchResultTask implements Runnable {
   final FVideoSearchResultView searchView;
   final String requestKey;
   final FVideoPage page;

   SearchResultTask(FVideoSearchResultView searchView, String requestKey, FVideoPage page) {
      this.searchView = searchView;
      this.requestKey = requestKey;
      this.page = page;
   }

   @Override
   public final void run() {
      if(!this.searchView.isDetached() && this.searchView.handler != null && this.searchView.requestedKeys.contains(this.requestKey)) {
         // A null or empty page changes no items but still runs the checks below, which can show
         // the loading view.
         if(this.page != null && this.page.getCount() > 0) {
            if(this.page.isFirstPage()) {
               this.searchView.showItems(this.page.getmRelatedKeywords());
            }

            if(this.page.isFirstPage()) {
               this.searchView.loadedPages.clear();
               // For a total of 42, the count text is formatted with 42 and the hint is shown; for
               // a total of 0, the text is cleared and the hint is gone.
               if(this.page.getTotal() > 0) {
                  this.searchView.countView.setText(String.format(this.searchView.getContext().getString(2131362268), Integer.valueOf(this.page.getTotal())));
               } else {
                  this.searchView.countView.setText("");
               }

               // The hint is shown only when the total is positive, otherwise
               // gone.
               this.searchView.hintView.setVisibility(this.page.getTotal() > 0?0:8);
               this.searchView.resultAdapter.setItems(this.page.getItems());
               this.searchView.loadedPages.add(this.page);
            } else {
               this.searchView.resultAdapter.appendItems(this.page.getItems());
               this.searchView.loadedPages.add(this.page);
            }
         }

         if(this.searchView.loadedPages.size() > 0) {
            // Takes its value from isLastPage of the most recently loaded page.
            this.searchView.loadingMore = ((FVideoPage)this.searchView.loadedPages.get(this.searchView.loadedPages.size() - 1)).isLastPage();
         }

         // With no pages loaded, the loading view is shown and the count and hint are cleared.
         if(this.searchView.loadedPages.size() == 0 && this.searchView.loadingView != null) {
            this.searchView.loadingView.setVisibility(View.VISIBLE);
            this.searchView.hintView.setVisibility(View.GONE);
            this.searchView.countView.setText("");
         }

         this.searchView.requestedKeys.remove(this.requestKey);
      }

   }
}
