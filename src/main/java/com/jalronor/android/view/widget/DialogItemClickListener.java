/*
 * Adapts a ListView row click from setItems to a DialogInterface.OnClickListener. The row position
 * is passed as the which argument and null as the DialogInterface.
 */
package com.jalronor.android.view.widget;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class DialogItemClickListener implements OnItemClickListener {
   final MoliDialogBuilder builder;
   final android.content.DialogInterface.OnClickListener listener;

   DialogItemClickListener(MoliDialogBuilder builder, android.content.DialogInterface.OnClickListener listener) {
      this.builder = builder;
      this.listener = listener;
   }

   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // Unlike the button handlers, a row click never dismisses the dialog, so the list stays open
      // after a pick. With a null listener, clicks do nothing.
      if(this.listener != null) {
         this.listener.onClick((DialogInterface)null, position);
      }

   }
}
