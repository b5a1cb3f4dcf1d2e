/*
 * Makes the showing menu popup focusable and applies the change with update, doing nothing if no
 * popup is showing. Any Throwable from these calls is caught and ignored.
 */
package com.jalronor.android.view;

final class MenuUpdateTask implements Runnable {
	@Override
	public final void run() {
		if (MenuSetPopup.popupWindow == null || !MenuSetPopup.popupWindow.isShowing()) {
			return;
		}
		try {
			MenuSetPopup.popupWindow.setFocusable(true);
			MenuSetPopup.popupWindow.update();
		} catch (Throwable localThrowable) {
			return;
		}
	}
}
