/*
 * A runnable that calls startPlayback(true) on the index player view.
 */
package com.jalronor.android.view;

/** notify_fliptopic_readytoplay: the player's list can start. */
final class ReadyToPlayTask implements Runnable {
	final IndexPlayerView view;

	ReadyToPlayTask(IndexPlayerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.startPlayback(true);
	}
}
