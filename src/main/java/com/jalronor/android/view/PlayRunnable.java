/*
 * A runnable that calls startPlayback(false) on the index player view, where the ready and retry
 * tasks pass true.
 */
package com.jalronor.android.view;

/** Starts the player's list again (after a pause of the screen, or at once for a chosen item). */
final class PlayRunnable implements Runnable {
	final IndexPlayerView view;

	PlayRunnable(IndexPlayerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.startPlayback(false);
	}
}
