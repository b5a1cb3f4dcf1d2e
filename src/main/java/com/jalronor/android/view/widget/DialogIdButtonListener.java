/*
 * Handler for setButton with a text resource: it runs the caller's listener with the shared
 * content view, then closes the built dialog. A null listener leaves only the close step.
 */
package com.jalronor.android.view.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class DialogIdButtonListener implements OnClickListener {
   final MoliDialogBuilder builder;
   final OnClickListener listener;

   DialogIdButtonListener(MoliDialogBuilder builder, OnClickListener listener) {
      this.builder = builder;
      this.listener = listener;
   }

   public final void onClick(View view) {
      if(this.listener != null) {
         this.listener.onClick(this.builder.contentView);
      }

      // Does nothing if the dialog has not been built yet. An IllegalArgumentException thrown by
      // dismiss is ignored so the click handler cannot propagate it.
      if(this.builder.dialog != null) {
         try {
            this.builder.dialog.dismiss();
         } catch (IllegalArgumentException e) {
            ;
         }
      }

   }
}
