/*
 * Posted task that hides the angle info view when it runs.
 */
package com.jalronor.android.view.player;

final class AngleHideRunnable implements Runnable {
	final AngleInfoView view;

	AngleHideRunnable(AngleInfoView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.hide();
	}
}
