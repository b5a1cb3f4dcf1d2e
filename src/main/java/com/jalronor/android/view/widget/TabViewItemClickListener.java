/*
 * Handles a click on an item whose tag holds its index. When a selection listener exists, it moves
 * the selected state, reports the change, stores the index and calls scrollToIndex at the current
 * offset; then it notifies the click listener.
 */
package com.jalronor.android.view.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.belnovio.android.util.Utility;

final class TabViewItemClickListener implements OnClickListener {
   final TabHorizontalView tabView;

   TabViewItemClickListener(TabHorizontalView tabView) {
      this.tabView = tabView;
   }

   public final void onClick(View view) {
      int position = Utility.parseInt(view.getTag());
      // Only an index that falls inside the container's child range is handled; any other click is
      // dropped.
      if(position >= 0 && position < this.tabView.itemContainer.getChildCount()) {
         // Without a selection listener, selectedIndex and the selected states stay unchanged, and
         // only itemClickListener hears the click.
         if(this.tabView.itemSelectedListener != null) {
            View current = this.tabView.itemContainer.getChildAt(this.tabView.selectedIndex);
            View target = this.tabView.itemContainer.getChildAt(position);
            // A missing current or target child ends the method early, so itemClickListener is not
            // called either.
            if(current == null || target == null) {
               return;
            }

            current.setSelected(false);
            target.setSelected(true);
            this.tabView.itemSelectedListener.onItemSelected(null, view, position, 0L);
            this.tabView.selectedIndex = position;
            this.tabView.scrollToIndex(position, true, this.tabView.scrollView.getScrollX());
         }

         if(this.tabView.itemClickListener != null) {
            this.tabView.itemClickListener.onItemClick(null, view, position, 0L);
         }
      }

   }
}
