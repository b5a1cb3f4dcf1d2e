/*
 * A Runnable that reposts itself through PlayerManager.postProgress; each run stores the position
 * and duration, which observers read from the sender.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.util.ObserverManager;

/**
 * The playing position, sent each second as notify_player_progress_changed (with itself as the
 * sender) while the session's video is prepared.
 */
final class ProgressEvent implements Runnable {
	final PlayerManager manager;
	private int position, duration;

	ProgressEvent(PlayerManager manager) {
		this.manager = manager;
	}

	public final int getPosition() {
		return position;
	}

	public final int getDuration() {
		return duration;
	}

	@Override
	public final void run() {
		// The loop ends by not reposting: once the session is unprepared or released, it stays
		// stopped until onPrepared posts it again.
		if (!manager.isPrepared() || manager.isReleased())
			return;
		position = manager.getPosition();
		duration = manager.getDuration();
		ObserverManager.getInstance().notify("notify_player_progress_changed", this, null);
		manager.postProgress(this, 1000);
	}
}
