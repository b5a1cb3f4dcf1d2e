/*
 * A Runnable that holds its PlayerProgressView and hides that view's seek preview when it runs.
 */
package com.jalronor.android.view.player;

/**
 * A second after a seek: the time preview goes and the bar is no longer busy.
 */
final class ProgressHideTask implements Runnable {
	final PlayerProgressView view;

	ProgressHideTask(PlayerProgressView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.hidePreview();
	}
}
