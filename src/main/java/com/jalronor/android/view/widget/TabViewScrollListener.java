/*
 * Sets TabHorizontalView's arrows from a reported offset. Offset 0 hides the left arrows and the
 * maximum offset hides the right arrows. Other positive offsets below the measured width show
 * both, and values outside these cases change nothing.
 */
package com.jalronor.android.view.widget;

final class TabViewScrollListener implements PositionListener {
   final TabHorizontalView tabView;

   TabViewScrollListener(TabHorizontalView tabView) {
      this.tabView = tabView;
   }

   public final void onPageSelected(int scrollX) {
      // Each end case touches only one side, so the opposite arrows keep whatever state they had.
      if(scrollX == 0) {
         this.tabView.showLeftArrows(false);
      } else if(scrollX == this.tabView.itemContainer.getMeasuredWidth() - this.tabView.scrollView.getWidth()) {
         this.tabView.showRightArrows(false);
      } else if(scrollX > 0 && scrollX < this.tabView.itemContainer.getMeasuredWidth()) {
         this.tabView.showLeftArrows(true);
         this.tabView.showRightArrows(true);
      }

   }
}
