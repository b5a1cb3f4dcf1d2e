/*
 * Handles a click on a tab whose tag holds its index. It moves the selected state from the old tab
 * to the clicked one, notifies the selection listener, stores the new index and moves the
 * indicator, then notifies the click listener.
 */
package com.jalronor.android.view.widget;

import android.view.View;

import com.belnovio.android.util.Utility;

final class TabListItemClickListener implements View.OnClickListener {
   final TabHorizontalListView listView;

   TabListItemClickListener(TabHorizontalListView listView) {
      this.listView = listView;
   }

   public final void onClick(View view) {
      int position = Utility.parseInt(view.getTag());
      // Only a parsed index inside the container's child range goes further; other clicks are
      // ignored.
      if(position >= 0 && position < this.listView.tabContainer.getChildCount()) {
         // The selection changes only when a selection listener is set. Without one, the click
         // still reaches itemClickListener but selectedIndex stays the same.
         if(this.listView.itemSelectedListener != null) {
            View current = this.listView.tabContainer.getChildAt(this.listView.selectedIndex);
            View target = this.listView.tabContainer.getChildAt(position);
            // A null current tab, such as one from a stale selectedIndex, aborts the whole click,
            // including the click listener.
            if(current == null || target == null) {
               return;
            }

            current.setSelected(false);
            target.setSelected(true);
            this.listView.itemSelectedListener.onItemSelected(null, view, position, 0L);
            this.listView.selectedIndex = position;
            this.listView.moveIndicator(position, true, this.listView.scrollView.getScrollX());
         }

         if(this.listView.itemClickListener != null) {
            this.listView.itemClickListener.onItemClick(null, view, position, 0L);
         }
      }

   }
}
