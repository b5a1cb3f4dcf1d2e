/*
 * Click handler that setCancelButton attaches: it hands the builder's content view to the stored
 * listener when one is set, then dismisses the builder's dialog.
 */
package com.jalronor.android.view.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class DialogDefaultCloseListener implements OnClickListener {
   final MoliDialogBuilder builder;
   final OnClickListener listener;

   DialogDefaultCloseListener(MoliDialogBuilder builder) {
      this.builder = builder;
      this.listener = null;
   }

   public final void onClick(View view) {
      if(this.listener != null) {
         this.listener.onClick(this.builder.contentView);
      }

      // The dialog field stays null until buildDialog runs, so an earlier click dismisses nothing.
      // An IllegalArgumentException from dismiss is caught and ignored so the click cannot crash.
      if(this.builder.dialog != null) {
         try {
            this.builder.dialog.dismiss();
         } catch (IllegalArgumentException e) {
            ;
         }
      }

   }
}
