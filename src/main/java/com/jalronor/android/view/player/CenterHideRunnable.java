/*
 * Posted task that calls forceDismiss on the center info view; the delay is set by the code that
 * posts it.
 */
package com.jalronor.android.view.player;

/**
 * Hides the volume or brightness icon two seconds after its last change.
 */
final class CenterHideRunnable implements Runnable {
	final CenterInfoView view;

	CenterHideRunnable(CenterInfoView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.forceDismiss();
	}
}
