/*
 * A Runnable that hides the volume bar of a PlayerVolumeView when it runs.
 */
package com.jalronor.android.view.player;

final class VolumeHideTask implements Runnable {
	final PlayerVolumeView view;

	VolumeHideTask(PlayerVolumeView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.hideVolume();
	}
}
