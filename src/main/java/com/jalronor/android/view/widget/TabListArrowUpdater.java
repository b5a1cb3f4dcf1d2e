/*
 * Runnable that shows the right arrows only when the tabs' measured width exceeds the scroll
 * view's width. For example, 900 px of tabs in a 720 px viewport shows them. The left arrows are
 * not touched.
 */
package com.jalronor.android.view.widget;

final class TabListArrowUpdater implements Runnable {
   final TabHorizontalListView listView;

   TabListArrowUpdater(TabHorizontalListView listView) {
      this.listView = listView;
   }

   public final void run() {
      boolean overflows;
      if(this.listView.tabContainer.getMeasuredWidth() > this.listView.scrollView.getWidth()) {
         overflows = true;
      } else {
         overflows = false;
      }

      this.listView.setRightArrowsVisible(overflows);
   }
}
