/*
 * On popup dismissal, resets MenuSetPopup's state and notifies observers of notify_menupup_show
 * with the value false.
 */
package com.jalronor.android.view;

import android.widget.PopupWindow;

import com.belnovio.android.util.ObserverManager;

final class MenuDismissListener implements PopupWindow.OnDismissListener {
	MenuDismissListener() {
	}

	@Override
	public final void onDismiss() {
		MenuSetPopup.resetState();
		ObserverManager.getInstance().notify("notify_menupup_show", null, false);
	}
}
