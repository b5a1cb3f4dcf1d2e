/*
 * Runnable posted for a MoliScrollView to end its current scroll state. It first stops the pending
 * scroll check and clears the pending scroll through static helpers on the view, then updates the
 * placeholder and the focus listener. Either of those may be null and is then skipped.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class MoliScrollHideTask implements Runnable {
   final MoliScrollView scrollView;

      MoliScrollHideTask(MoliScrollView scrollView) {
         this.scrollView = scrollView;
      }

      public final void run() {
         MoliScrollView.cancelScrollCheck(this.scrollView);
         MoliScrollView.clearPendingScroll(this.scrollView);
         // INVISIBLE keeps the placeholder's layout space. The listener is then called with
         // hasFocus false.
         if(this.scrollView.placeholderView != null) {
            this.scrollView.placeholderView.setVisibility(View.INVISIBLE);
         }

         if(this.scrollView.focusChangeListener != null) {
            this.scrollView.focusChangeListener.onFocusChange(this.scrollView, false);
         }

      }
   }
