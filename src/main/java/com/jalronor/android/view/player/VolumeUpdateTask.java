/*
 * A Runnable that carries a volume and two icon resources to a PlayerVolumeView.
 */
package com.jalronor.android.view.player;

/**
 * Shows the volume again once the bar has been laid out.
 */
final class VolumeUpdateTask implements Runnable {
	final PlayerVolumeView view;
	final int volume, muteRes, normalRes;

	VolumeUpdateTask(PlayerVolumeView view, int volume, int muteRes, int normalRes) {
		this.view = view;
		this.volume = volume;
		this.muteRes = muteRes;
		this.normalRes = normalRes;
	}

	@Override
	public final void run() {
		// Skipped while the track is missing or has no height yet.
		if (view.track != null && view.track.getHeight() > 0)
			view.showVolume(normalRes, muteRes, volume);
	}
}
