/*
 * Handles clicks on a FeedFunctionView's center, left and right buttons. Each click records a stat
 * action and then, when feedListener is set, sends it an event with the view as the source.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.MoliStatHelper;

final class FeedFunctionClickListener implements View.OnClickListener {
   final FeedFunctionView feedFunctionView;

   FeedFunctionClickListener(FeedFunctionView feedFunctionView) {
      this.feedFunctionView = feedFunctionView;
   }

   @Override
   public final void onClick(View view) {
      // Center and left both send event 16 and differ only in the true or false flag; right sends
      // event 3 with false.
      if(view == this.feedFunctionView.centerButton) {
         // The stat is recorded before the listener check, so it is logged even when no listener
         // is set.
         MoliStatHelper.recordAction("click_button", "videolist_refresh");
         if(this.feedFunctionView.feedListener != null) {
            this.feedFunctionView.feedListener.handleEvent(16, this.feedFunctionView, true);
         }
      } else if(view == this.feedFunctionView.leftButton) {
         MoliStatHelper.recordAction("click_button", "videolist_top");
         if(this.feedFunctionView.feedListener != null) {
            this.feedFunctionView.feedListener.handleEvent(16, this.feedFunctionView, false);
         }
      } else if(view == this.feedFunctionView.rightButton) {
         MoliStatHelper.recordAction("click_button", "videolist_close");
         if(this.feedFunctionView.feedListener != null) {
            this.feedFunctionView.feedListener.handleEvent(3, this.feedFunctionView, false);
         }
      }

   }
}
