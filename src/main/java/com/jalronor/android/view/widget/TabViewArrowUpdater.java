/*
 * Runnable for TabHorizontalView that shows the right arrows only if the item row measures wider
 * than the scroll view. For example, 1200 px in an 800 px viewport shows them. The left arrows are
 * not changed.
 */
package com.jalronor.android.view.widget;

final class TabViewArrowUpdater implements Runnable {
   final TabHorizontalView tabView;

   TabViewArrowUpdater(TabHorizontalView tabView) {
      this.tabView = tabView;
   }

   public final void run() {
      boolean overflows;
      if(this.tabView.itemContainer.getMeasuredWidth() > this.tabView.scrollView.getWidth()) {
         overflows = true;
      } else {
         overflows = false;
      }

      this.tabView.showRightArrows(overflows);
   }
}
