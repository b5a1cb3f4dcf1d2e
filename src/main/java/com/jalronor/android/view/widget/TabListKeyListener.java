/*
 * Drives a TabHorizontalListView from the D-pad. Left and right compute a neighbouring index,
 * scroll the strip just enough to reveal that tab, move the indicator, refresh both arrow sets,
 * swap the selected states and report the change. Centre and enter click the selected tab, and
 * other keys go to the list's tabKeyListener. All state lives in the list view's fields, which
 * this listener reads and writes directly.
 */
package com.jalronor.android.view.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * D-pad left and right move the selection on key down. Centre and enter click
 * the selected tab on key up. Both actions of these keys are consumed.
 */
final class TabListKeyListener implements View.OnKeyListener {
   final TabHorizontalListView listView;

   TabListKeyListener(TabHorizontalListView listView) {
      this.listView = listView;
   }

   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      boolean handled = true;
      switch(keyCode) {
      case KeyEvent.KEYCODE_DPAD_LEFT:
      case KeyEvent.KEYCODE_DPAD_RIGHT:
         if(event.getAction() == KeyEvent.ACTION_DOWN) {
            // With no items the key is returned unconsumed and is left to default handling.
            if(this.listView.itemCount == 0) {
               return false;
            }

            // A negative index, meaning nothing is selected yet, is treated as tab 0.
            if(this.listView.selectedIndex < 0) {
               this.listView.selectedIndex = 0;
            }

            int newIndex;
            if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
               // With suppressSelection set, right wraps: with 5 items, index 4 becomes (4+1)%5 =
               // 0. Left never wraps.
               if(this.listView.suppressSelection) {
                  newIndex = (this.listView.selectedIndex + 1) % this.listView.itemCount;
               } else {
                  newIndex = this.listView.selectedIndex + 1;
               }
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
               newIndex = this.listView.selectedIndex - 1;
            } else {
               newIndex = this.listView.selectedIndex;
            }

            // Moving past either end, or a one-item wrap back to itself ((0+1)%1 = 0), returns
            // false so the key stays unconsumed.
            if(newIndex == this.listView.selectedIndex || newIndex < 0 || newIndex >= this.listView.tabContainer.getChildCount()) {
               return false;
            }

            View current = this.listView.tabContainer.getChildAt(this.listView.selectedIndex);
            View next = this.listView.tabContainer.getChildAt(newIndex);
            if(current == null || next == null) {
               return false;
            }

            int right;
            // left and right are the edges of the target tab, widened by the margin, that must be
            // visible. The last tab uses the container's full width and the first uses 0, so the
            // ends scroll all the way.
            if(newIndex == this.listView.tabContainer.getChildCount() - 1) {
               right = this.listView.tabContainer.getWidth();
            } else {
               right = next.getRight() + this.listView.itemMargin;
            }

            int left;
            if(newIndex == 0) {
               left = 0;
            } else {
               left = next.getLeft() - this.listView.itemMargin;
            }

            int scrollX = this.listView.scrollView.getScrollX();
            int delta;
            // If the left edge is off-screen, scroll back by half of both tab widths plus the
            // margin. For tabs 100 and 140 wide with margin 10: -(240)/2-10 = -130. The delta is
            // clamped to reach exactly 0 if it would overshoot or the target is tab 0.
            if(left - this.listView.scrollView.getScrollX() < 0) {
               delta = -(current.getWidth() + next.getWidth()) / 2 - this.listView.itemMargin;
               if(delta + scrollX < 0 || newIndex == 0) {
                  delta = -scrollX;
               }
            } else if(right - this.listView.scrollView.getScrollX() > this.listView.scrollView.getWidth()) {
               // Mirror case on the right, clamped so scrollX never passes containerWidth -
               // viewportWidth. With container 1000, viewport 720, scrollX 250 and delta 130, 380
               // > 280, so delta becomes 30.
               delta = (current.getWidth() + next.getWidth()) / 2 + this.listView.itemMargin;
               if(delta + scrollX > this.listView.tabContainer.getWidth() - this.listView.scrollView.getWidth()) {
                  delta = this.listView.tabContainer.getWidth() - this.listView.scrollView.getWidth() - scrollX;
               }
            } else {
               delta = 0;
            }

            this.listView.scrollView.smoothScrollBy(delta, 0);
            // smoothScrollBy animates, so getScrollX still reports the old offset. The target
            // newScrollX is computed here and drives the indicator and the arrows instead.
            int newScrollX = scrollX + delta;
            this.listView.moveIndicator(newIndex, true, newScrollX);
            boolean hasLeft;
            // The arrows reflect the target offset: left once past 0, right while short of the
            // maximum. handled is still true at this point.
            if(newScrollX > 0) {
               hasLeft = handled;
            } else {
               hasLeft = false;
            }

            this.listView.setLeftArrowsVisible(hasLeft);
            boolean hasRight;
            if(newScrollX < this.listView.tabContainer.getWidth() - this.listView.scrollView.getWidth()) {
               hasRight = handled;
            } else {
               hasRight = false;
            }

            this.listView.setRightArrowsVisible(hasRight);
            current.setSelected(false);
            next.setSelected(handled);
            // selectedIndex still holds the old value here, so onTabSwitched runs before the field
            // is updated.
            if(this.listView.selectedIndex != newIndex) {
               this.listView.onTabSwitched(current, next);
            }

            this.listView.selectedIndex = newIndex;
            // The selection listener receives null as the AdapterView and 0 as the id.
            if(this.listView.itemSelectedListener != null) {
               this.listView.itemSelectedListener.onItemSelected(null, next, this.listView.selectedIndex, 0L);
            }
         }
         break;
      case KeyEvent.KEYCODE_DPAD_CENTER:
      case KeyEvent.KEYCODE_ENTER:
         // Only key up clicks, so a held key gives one click; key down is still consumed.
         if(event.getAction() == KeyEvent.ACTION_UP) {
            View selected = this.listView.tabContainer.getChildAt(this.listView.selectedIndex);
            if(selected != null) {
               selected.performClick();
            }
         }
         break;
      default:
         // Other keys are consumed only if tabKeyListener exists and returns true.
         handled = this.listView.tabKeyListener != null && this.listView.tabKeyListener.onKey(view, keyCode, event);
      }

      return handled;
   }
}
