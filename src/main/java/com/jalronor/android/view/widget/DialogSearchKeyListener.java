/*
 * Key listener that buildDialog puts on each dialog it makes. It returns true only for the search
 * key, consuming its events; every other key returns false and gets normal dialog handling.
 */
package com.jalronor.android.view.widget;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

final class DialogSearchKeyListener implements OnKeyListener {
   final MoliDialogBuilder builder;

   DialogSearchKeyListener(MoliDialogBuilder builder) {
      this.builder = builder;
   }

   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // swallow the search key
      return keyCode == KeyEvent.KEYCODE_SEARCH;
   }
}
