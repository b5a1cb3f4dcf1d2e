/*
 * A Dialog subclass that passes the back key to Dialog's default handling only when cancelable is
 * true. In both cases it then calls the listener with a null view, so a non-cancelable dialog can
 * still react to back presses.
 */
package com.jalronor.android.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

final class BackPressDialog extends Dialog {
   final MoliDialogBuilder builder;
   final boolean cancelable;
   final View.OnClickListener listener;

   BackPressDialog(MoliDialogBuilder builder, Context context, boolean cancelable, View.OnClickListener listener) {
      super(context, 2131492864);
      this.builder = builder;
      this.cancelable = cancelable;
      this.listener = listener;
   }

   public final void onBackPressed() {
      if(this.cancelable) {
         super.onBackPressed();
      }

      // Runs after the default back handling, so with cancelable true the listener fires after the
      // dialog has begun to close.
      if(this.listener != null) {
         this.listener.onClick((View)null);
      }

   }
}
