/*
 * On confirm, closes the exit popup through ExitPopup's static dismiss and then finishes the
 * hosting activity. The popup's context must be an MRBaseActivity, or the cast throws
 * ClassCastException.
 */
package com.jalronor.android.view.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalronor.android.activity.MRBaseActivity;

final class ExitPopupConfirmListener implements OnClickListener {
   final ExitPopup popup;

   ExitPopupConfirmListener(ExitPopup popup) {
      this.popup = popup;
   }

   public final void onClick(View view) {
      ExitPopup.dismissExitPopup();
      ((MRBaseActivity)this.popup.getContext()).finish();
   }
}
