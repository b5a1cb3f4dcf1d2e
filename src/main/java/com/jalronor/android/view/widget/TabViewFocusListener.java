/*
 * On a focus change, keeps the current item selected but enabled only while focused, and runs the
 * static selection animation in the gain or loss direction. It sets the indicator's enabled state
 * to match and ends the title with an ellipsis on focus loss, then forwards the event to
 * tabFocusListener.
 */
package com.jalronor.android.view.widget;

import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnFocusChangeListener;

final class TabViewFocusListener implements OnFocusChangeListener {
   final TabHorizontalView tabView;

   TabViewFocusListener(TabHorizontalView tabView) {
      this.tabView = tabView;
   }

   public final void onFocusChange(View view, boolean hasFocus) {
      // With no items, the visual updates are skipped entirely, but the forwarding below still
      // runs.
      if(this.tabView.itemContainer.getChildCount() != 0) {
         View selected = this.tabView.itemContainer.getChildAt(this.tabView.selectedIndex);
         if(selected != null) {
            selected.setSelected(true);
            selected.setEnabled(hasFocus);
            if(hasFocus) {
               // A null first argument marks gaining focus and a null second argument marks losing
               // it; no other tab is involved.
               TabHorizontalView.animateSelection((View)null, selected);
            } else {
               TabHorizontalView.animateSelection(selected, (View)null);
            }
         }

         if(this.tabView.indicator != null) {
            this.tabView.indicator.setEnabled(hasFocus);
         }

         if(!hasFocus) {
            View current = this.tabView.itemContainer.getChildAt(this.tabView.selectedIndex);
            // Only an MRTextView title gets the fixed end ellipsis; any other view, or none, is
            // left unchanged.
            if(current != null && current.findViewById(2131165253) != null && current.findViewById(2131165253) instanceof MRTextView) {
               MRTextView titleView = (MRTextView)current.findViewById(2131165253);
               titleView.setEllipsizeFixed(TruncateAt.END);
            }
         }
      }

      // Forwarded even when the container is empty, and always after the item visuals have been
      // updated.
      if(this.tabView.tabFocusListener != null) {
         this.tabView.tabFocusListener.onFocusChange(view, hasFocus);
      }

   }
}
