package com.jalronor.android.view;

import com.jalronor.android.adapter.OnIndexChangedListener;

final class SearchScrollListener implements OnIndexChangedListener {
   final FVideoSearchResultView searchView;

   SearchScrollListener(FVideoSearchResultView searchView) {
      this.searchView = searchView;
   }

   @Override
   public final void onIndexChanged(int index) {
      // load more results when getting close to the end of the list
      if(this.searchView.resultAdapter.getRealItemCount() - index < 10) {
         FVideoSearchResultView.loadMoreResults(this.searchView);
      }

   }
}
