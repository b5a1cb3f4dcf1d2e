package com.jalronor.android.view;

final class CenterScreenRunnable implements Runnable {
	final MoliCenterScreenView view;

	CenterScreenRunnable(MoliCenterScreenView screenView) {
		this.view = screenView;
	}

	@Override
	public final void run() {
		// Needs both views; recommendations follow the player's current video.
		if (this.view.playerView == null || this.view.recommendView == null) {
			return;
		}
		this.view.recommendView.bindVideo(this.view.playerView.getCurrentVideo());
	}
}
