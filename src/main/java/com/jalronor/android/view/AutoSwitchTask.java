/*
 * Swaps which of a layout's two views is shown: whichever of versionView and tipView is visible is
 * passed to animateView with 1, and the other is passed with 0 unless it is already visible.
 */
package com.jalronor.android.view;

final class AutoSwitchTask implements Runnable {
   final AutoSwitchRelativeLayout layout;

   AutoSwitchTask(AutoSwitchRelativeLayout layout) {
      this.layout = layout;
   }

   @Override
   public final void run() {
      // Needs both views; if either is null, or neither is visible, a run changes nothing.
      if(this.layout.versionView != null && this.layout.tipView != null) {
         if(this.layout.versionView.getVisibility() == 0) {
            AutoSwitchRelativeLayout.animateView(this.layout, 1, this.layout.versionView);
            if(this.layout.tipView.getVisibility() != 0) {
               AutoSwitchRelativeLayout.animateView(this.layout, 0, this.layout.tipView);
            }

         } else if(this.layout.tipView.getVisibility() == 0) {
            AutoSwitchRelativeLayout.animateView(this.layout, 1, this.layout.tipView);
            if(this.layout.versionView.getVisibility() != 0) {
               AutoSwitchRelativeLayout.animateView(this.layout, 0, this.layout.versionView);
            }
         }
      }
   }
}
