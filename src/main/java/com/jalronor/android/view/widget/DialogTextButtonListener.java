/*
 * Handler for setButton with a literal string. The caller's listener receives the builder's
 * content view, not the pressed button, and the builder's dialog is dismissed afterwards.
 */
package com.jalronor.android.view.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class DialogTextButtonListener implements OnClickListener {
   final MoliDialogBuilder builder;
   final OnClickListener listener;

   DialogTextButtonListener(MoliDialogBuilder builder, OnClickListener listener) {
      this.builder = builder;
      this.listener = listener;
   }

   public final void onClick(View view) {
      if(this.listener != null) {
         this.listener.onClick(this.builder.contentView);
      }

      // Skipped while the dialog field is null. An IllegalArgumentException from dismiss is caught
      // so the click completes without error.
      if(this.builder.dialog != null) {
         try {
            this.builder.dialog.dismiss();
         } catch (IllegalArgumentException e) {
            ;
         }
      }

   }
}
