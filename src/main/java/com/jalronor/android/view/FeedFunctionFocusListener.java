/*
 * Marks whichever of the three function buttons gained or lost focus as selected or unselected to
 * match. Focus changes on any other view are ignored.
 */
package com.jalronor.android.view;

import android.view.View;

final class FeedFunctionFocusListener implements View.OnFocusChangeListener {
   final FeedFunctionView feedFunctionView;

   FeedFunctionFocusListener(FeedFunctionView feedFunctionView) {
      this.feedFunctionView = feedFunctionView;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      if(view == this.feedFunctionView.centerButton) {
         this.feedFunctionView.centerButton.setSelected(hasFocus);
      }

      if(view == this.feedFunctionView.leftButton) {
         this.feedFunctionView.leftButton.setSelected(hasFocus);
      }

      if(view == this.feedFunctionView.rightButton) {
         this.feedFunctionView.rightButton.setSelected(hasFocus);
      }

   }
}
