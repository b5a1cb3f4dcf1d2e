/*
 * Handles an index key for the detail view. When the tabs are visible and the index differs from
 * the current row, it selects that row and tab and returns true; otherwise it returns false.
 */
package com.jalronor.android.view;

final class IndexSelectCallback implements IntKeyHandler {
   final FVideoFeedDetailView detailView;

   IndexSelectCallback(FVideoFeedDetailView detailView) {
      this.detailView = detailView;
   }

   @Override
   public final boolean handleKey(int index) {
      boolean handled;
      if(FVideoFeedDetailView.isVisible(this.detailView.tabsView) && index != this.detailView.currentRow) {
         FVideoFeedDetailView.selectRow(this.detailView, index);
         this.detailView.tabsView.selectTab(index, true);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}
