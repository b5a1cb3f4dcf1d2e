/*
 * Sets the focused box's width to its parent's current width each time it runs.
 */
package com.jalronor.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

final class FocusedBoxResizeTask implements Runnable {
   final FocusedBoxView focusedBoxView;

   FocusedBoxResizeTask(FocusedBoxView focusedBoxView) {
      this.focusedBoxView = focusedBoxView;
   }

   @Override
   public final void run() {
      // match the width of the parent view
      ViewParent parent = this.focusedBoxView.getParent();
      // Without a parent nothing changes; a parent that has not been laid out yet reports width 0,
      // and that value is copied as is.
      if(parent != null) {
         ViewGroup.LayoutParams layoutParams = this.focusedBoxView.getLayoutParams();
         layoutParams.width = ((View)parent).getWidth();
         this.focusedBoxView.setLayoutParams(layoutParams);
      }

   }
}
