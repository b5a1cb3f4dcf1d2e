/*
 * Runnable that recomputes both arrow sets from the current scroll offset. Left shows once
 * scrolled past 0, and right shows while scrollX is below measured width minus viewport width, for
 * example 1000 - 720 = 280.
 */
package com.jalronor.android.view.widget;

final class TabListScrollStateUpdater implements Runnable {
   final TabHorizontalListView listView;

   TabListScrollStateUpdater(TabHorizontalListView listView) {
      this.listView = listView;
   }

   public final void run() {
      int scrollX = this.listView.scrollView.getScrollX();
      this.listView.setLeftArrowsVisible(scrollX > 0);
      boolean hasRight;
      if(scrollX < this.listView.tabContainer.getMeasuredWidth() - this.listView.scrollView.getWidth()) {
         hasRight = true;
      } else {
         hasRight = false;
      }

      this.listView.setRightArrowsVisible(hasRight);
   }
}
