/*
 * Updates arrow visibility from a reported scroll offset. At 0 it hides the left arrows, and at
 * the maximum offset (measured width minus viewport width) it hides the right ones. Other positive
 * offsets below the measured tab width show both.
 */
package com.jalronor.android.view.widget;

final class TabListScrollListener implements PositionListener {
   final TabHorizontalListView listView;

   TabListScrollListener(TabHorizontalListView listView) {
      this.listView = listView;
   }

   public final void onPageSelected(int scrollX) {
      // Each end case changes only one arrow set; the other keeps its previous state.
      if(scrollX == 0) {
         this.listView.setLeftArrowsVisible(false);
      } else if(scrollX == this.listView.tabContainer.getMeasuredWidth() - this.listView.scrollView.getWidth()) {
         this.listView.setRightArrowsVisible(false);
      } else if(scrollX > 0 && scrollX < this.listView.tabContainer.getMeasuredWidth()) {
         this.listView.setLeftArrowsVisible(true);
         this.listView.setRightArrowsVisible(true);
      }

   }
}
