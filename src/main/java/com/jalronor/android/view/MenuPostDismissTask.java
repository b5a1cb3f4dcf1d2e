/*
 * Calls the static MenuSetPopup.dismiss when run; run does not use the listener it holds.
 */
package com.jalronor.android.view;

final class MenuPostDismissTask implements Runnable {
	final MenuAnimationListener listener;

	MenuPostDismissTask(MenuAnimationListener menuAnimation) {
		this.listener = menuAnimation;
	}

	@Override
	public final void run() {
		MenuSetPopup.dismiss();
	}
}
