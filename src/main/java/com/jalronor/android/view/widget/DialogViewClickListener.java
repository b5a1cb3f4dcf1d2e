/*
 * Handler for setSecondaryButton: it passes the builder's content view to the listener and, unlike
 * the other button handlers, leaves the dialog open until something else dismisses it.
 */
package com.jalronor.android.view.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class DialogViewClickListener implements OnClickListener {
   final MoliDialogBuilder builder;
   final OnClickListener listener;

   DialogViewClickListener(MoliDialogBuilder builder, OnClickListener listener) {
      this.builder = builder;
      this.listener = listener;
   }

   public final void onClick(View view) {
      if(this.listener != null) {
         this.listener.onClick(this.builder.contentView);
      }

   }
}
