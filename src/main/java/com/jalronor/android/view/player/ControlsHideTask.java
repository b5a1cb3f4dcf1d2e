/*
 * Posted task that hides the controller's info bar; the delay is set by the code that posts it.
 */
package com.jalronor.android.view.player;

import android.view.View;

/**
 * Hides the controller's info bar when it has been shown for a while without a key.
 */
final class ControlsHideTask implements Runnable {
	final PlayerController controller;

	ControlsHideTask(PlayerController controller) {
		this.controller = controller;
	}

	public final void run() {
		// A null info bar is skipped.
		if (controller.infoBar != null)
			controller.infoBar.setVisibility(View.GONE);
	}
}
