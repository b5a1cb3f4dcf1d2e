package com.jalronor.android.view;

final class SearchHideTask implements Runnable {
   final FVideoSearchResultView searchView;

   SearchHideTask(FVideoSearchResultView searchView) {
      this.searchView = searchView;
   }

   @Override
   public final void run() {
      FVideoSearchResultView.unlockFocus(this.searchView);
      if(this.searchView.progressView != null) {
         // 4 is View.INVISIBLE, so the progress view keeps its layout space.
         this.searchView.progressView.setVisibility(4);
      }

   }
}
