/*
 * On a focus change of the tab list, keeps the current tab selected but enabled only while
 * focused, and reports it to onTabSwitched as the tab becoming active or inactive. It mirrors the
 * focus state onto the selection indicator and, when focus is lost, gives the tab's title an end
 * ellipsis.
 */
package com.jalronor.android.view.widget;

import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnFocusChangeListener;

final class TabListFocusListener implements OnFocusChangeListener {
   final TabHorizontalListView listView;

   TabListFocusListener(TabHorizontalListView listView) {
      this.listView = listView;
   }

   public final void onFocusChange(View view, boolean hasFocus) {
      // With no tabs, selectedIndex points at nothing, so no state changes at all.
      if(this.listView.tabContainer.getChildCount() != 0) {
         View selected = this.listView.tabContainer.getChildAt(this.listView.selectedIndex);
         if(selected != null) {
            selected.setSelected(true);
            selected.setEnabled(hasFocus);
            if(hasFocus) {
               // The null argument stands for no tab on that side: (null, selected) on focus gain,
               // (selected, null) on loss.
               this.listView.onTabSwitched((View)null, selected);
            } else {
               this.listView.onTabSwitched(selected, (View)null);
            }
         }

         if(this.listView.selectionIndicator != null) {
            this.listView.selectionIndicator.setEnabled(hasFocus);
         }

         if(!hasFocus) {
            View current = this.listView.tabContainer.getChildAt(this.listView.selectedIndex);
            // Only a title view that is an MRTextView gets the fixed end ellipsis; other views and
            // missing titles are left alone.
            if(current != null && current.findViewById(2131165253) != null && current.findViewById(2131165253) instanceof MRTextView) {
               MRTextView titleView = (MRTextView)current.findViewById(2131165253);
               titleView.setEllipsizeFixed(TruncateAt.END);
            }
         }
      }

   }
}
