/*
 * Click handler for setConfirmButton. It calls the caller's listener with the builder's content
 * view rather than the clicked button, then dismisses the dialog that buildDialog stored.
 */
package com.jalronor.android.view.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class DialogDismissClickListener implements OnClickListener {
   final MoliDialogBuilder builder;
   final OnClickListener listener;

   DialogDismissClickListener(MoliDialogBuilder builder, OnClickListener listener) {
      this.builder = builder;
      this.listener = listener;
   }

   public final void onClick(View view) {
      if(this.listener != null) {
         this.listener.onClick(this.builder.contentView);
      }

      // Dismissal comes after the callback, so the listener still sees the dialog open. A null
      // dialog is skipped, and an IllegalArgumentException from dismiss is swallowed.
      if(this.builder.dialog != null) {
         try {
            this.builder.dialog.dismiss();
         } catch (IllegalArgumentException e) {
            ;
         }
      }

   }
}
