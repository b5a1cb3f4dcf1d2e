/*
 * Runnable that cancels a pending show on the SearchKeywordsLayout, then hides its placeholder
 * with INVISIBLE, which keeps its layout space. A null placeholder is skipped.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class SearchKeywordsHideTask implements Runnable {
   final SearchKeywordsLayout layout;

   SearchKeywordsHideTask(SearchKeywordsLayout layout) {
      this.layout = layout;
   }

   public final void run() {
      SearchKeywordsLayout.cancelPendingShow(this.layout);
      if(this.layout.placeholderView != null) {
         this.layout.placeholderView.setVisibility(View.INVISIBLE);
      }

   }
}
