package com.jalronor.android.view.widget;

import android.view.View;

final class SearchKeywordsShowTask implements Runnable {
   final SearchKeywordsLayout layout;
   final View view;
   final boolean visible;

   SearchKeywordsShowTask(SearchKeywordsLayout layout, View view, boolean visible) {
      this.layout = layout;
      this.view = view;
      this.visible = visible;
   }

   /**
    * Does nothing once placeholderView is null. It is made visible before the indicator moves to
    * view.
    */
   public final void run() {
      if (this.layout.placeholderView == null) {
         return;
      }
      this.layout.placeholderView.setVisibility(View.VISIBLE);
      this.layout.moveIndicatorTo(this.view, this.visible);
   }
}
