/*
 * Shows the search view's progress view, then passes the stored view and focus flag unchanged to
 * focusItem, as one Runnable.
 */
package com.jalronor.android.view;

import android.view.View;

final class SearchShowTask implements Runnable {
   final FVideoSearchResultView searchView;
   final View view;
   final boolean focus;

   SearchShowTask(FVideoSearchResultView searchView, View view, boolean focus) {
      this.searchView = searchView;
      this.view = view;
      this.focus = focus;
   }

   /**
    * Unlike SearchHideTask, progressView must be non-null here.
    */
   @Override
   public final void run() {
      // The progress view is made visible before the item gets focus.
      this.searchView.progressView.setVisibility(View.VISIBLE);
      this.searchView.focusItem(this.view, this.focus);
   }
}
