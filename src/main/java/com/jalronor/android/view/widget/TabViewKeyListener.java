/*
 * D-pad controller for a TabHorizontalView. Left and right choose the neighbouring index, scroll
 * the strip just enough to reveal it, call scrollToIndex with the expected offset, update both
 * arrow sets and the selected states, animate the switch and report it. Centre and enter click the
 * selected item. The listener works entirely through the view's fields, reading and updating
 * selectedIndex directly.
 */
package com.jalronor.android.view.widget;

import android.view.KeyEvent;
import android.view.View;

final class TabViewKeyListener implements View.OnKeyListener {
   final TabHorizontalView tabView;

   TabViewKeyListener(TabHorizontalView tabView) {
      this.tabView = tabView;
   }

   /**
    * D-pad left and right move on key down. Centre and enter click the
    * selected item on key up. Both actions of these keys are consumed.
    */
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      boolean handled = true;
      switch(keyCode) {
      case KeyEvent.KEYCODE_DPAD_LEFT:
      case KeyEvent.KEYCODE_DPAD_RIGHT:
         if(event.getAction() == KeyEvent.ACTION_DOWN) {
            // An empty view returns false so the key falls through to default handling.
            if(this.tabView.itemCount == 0) {
               return false;
            }

            // A negative selectedIndex is reset to 0 before the move is computed.
            if(this.tabView.selectedIndex < 0) {
               this.tabView.selectedIndex = 0;
            }

            int newIndex;
            if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
               // scrollLocked makes right wrap: with 3 items, index 2 becomes (2+1)%3 = 0. Left
               // stops at 0.
               if(this.tabView.scrollLocked) {
                  newIndex = (this.tabView.selectedIndex + 1) % this.tabView.itemCount;
               } else {
                  newIndex = this.tabView.selectedIndex + 1;
               }
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
               newIndex = this.tabView.selectedIndex - 1;
            } else {
               newIndex = this.tabView.selectedIndex;
            }

            // Leaving the range, or a one-item wrap that lands on the same index, leaves the key
            // unconsumed by returning false.
            if(newIndex == this.tabView.selectedIndex || newIndex < 0 || newIndex >= this.tabView.itemContainer.getChildCount()) {
               return false;
            }

            View current = this.tabView.itemContainer.getChildAt(this.tabView.selectedIndex);
            View next = this.tabView.itemContainer.getChildAt(newIndex);
            if(current == null || next == null) {
               return false;
            }

            int right;
            // The last item takes the container's full width as its right edge and the first takes
            // 0 as its left edge, so reaching either end scrolls fully; inner items add
            // itemSpacing.
            if(newIndex == this.tabView.itemContainer.getChildCount() - 1) {
               right = this.tabView.itemContainer.getWidth();
            } else {
               right = next.getRight() + this.tabView.itemSpacing;
            }

            int left;
            if(newIndex == 0) {
               left = 0;
            } else {
               left = next.getLeft() - this.tabView.itemSpacing;
            }

            int scrollX = this.tabView.scrollView.getScrollX();
            int delta;
            // Left edge hidden: scroll back by half of both widths plus spacing. For widths 120
            // and 80 with spacing 8: -(200)/2-8 = -108. This is clamped to -scrollX when that
            // would go below 0 or when the target is item 0.
            if(left - this.tabView.scrollView.getScrollX() < 0) {
               delta = -(current.getWidth() + next.getWidth()) / 2 - this.tabView.itemSpacing;
               if(delta + scrollX < 0 || newIndex == 0) {
                  delta = -scrollX;
               }
            } else if(right - this.tabView.scrollView.getScrollX() > this.tabView.scrollView.getWidth()) {
               // Right edge hidden: the mirror step, capped at containerWidth - viewportWidth. For
               // container 900, viewport 600 and scrollX 250, a delta of 108 gives 358 > 300, so
               // it becomes 50.
               delta = (current.getWidth() + next.getWidth()) / 2 + this.tabView.itemSpacing;
               if(delta + scrollX > this.tabView.itemContainer.getWidth() - this.tabView.scrollView.getWidth()) {
                  delta = this.tabView.itemContainer.getWidth() - this.tabView.scrollView.getWidth() - scrollX;
               }
            } else {
               delta = 0;
            }

            this.tabView.scrollView.smoothScrollBy(delta, 0);
            // smoothScrollBy animates, so the expected final offset is computed rather than read
            // back from the scroll view.
            int newScrollX = scrollX + delta;
            this.tabView.scrollToIndex(newIndex, true, newScrollX);
            boolean hasLeft;
            // handled is still true here, so the arrows depend only on whether newScrollX is past
            // 0 or below the maximum offset.
            if(newScrollX > 0) {
               hasLeft = handled;
            } else {
               hasLeft = false;
            }

            this.tabView.showLeftArrows(hasLeft);
            boolean hasRight;
            if(newScrollX < this.tabView.itemContainer.getWidth() - this.tabView.scrollView.getWidth()) {
               hasRight = handled;
            } else {
               hasRight = false;
            }

            this.tabView.showRightArrows(hasRight);
            current.setSelected(false);
            next.setSelected(handled);
            // Runs while selectedIndex still holds the old index; the field is updated just after.
            if(this.tabView.selectedIndex != newIndex) {
               TabHorizontalView.animateSelection(current, next);
            }

            this.tabView.selectedIndex = newIndex;
            if(this.tabView.itemSelectedListener != null) {
               this.tabView.itemSelectedListener.onItemSelected(null, next, this.tabView.selectedIndex, 0L);
            }
         }
         break;
      case KeyEvent.KEYCODE_DPAD_CENTER:
      case KeyEvent.KEYCODE_ENTER:
         // The click fires on key up only; key down of these keys is consumed without action.
         if(event.getAction() == KeyEvent.ACTION_UP) {
            View selected = this.tabView.itemContainer.getChildAt(this.tabView.selectedIndex);
            if(selected != null) {
               selected.performClick();
            }
         }
         break;
      default:
         // Unlike the tab list's key listener, other keys are never consumed here.
         handled = false;
      }

      return handled;
   }
}
