/*
 * Unlocks focus on the search view, then hides its progress view, with both steps run together as
 * one Runnable.
 */
package com.jalronor.android.view;

import android.view.View;

final class SearchHideTask implements Runnable {
   final FVideoSearchResultView searchView;

   SearchHideTask(FVideoSearchResultView searchView) {
      this.searchView = searchView;
   }

   @Override
   public final void run() {
      FVideoSearchResultView.unlockFocus(this.searchView);
      // A null progress view skips only the hide.
      if(this.searchView.progressView != null) {
         // INVISIBLE keeps the progress view's layout space.
         this.searchView.progressView.setVisibility(View.INVISIBLE);
      }

   }
}
