/*
 * Deferred retry that calls startPlayback(true) on the index player; when it runs depends on the
 * code that posts it.
 */
package com.jalronor.android.view;

/** Tries the playback again once the player's libraries are loaded. */
final class WaitForReadyTask implements Runnable {
	final IndexPlayerView view;

	WaitForReadyTask(IndexPlayerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.startPlayback(true);
	}
}
