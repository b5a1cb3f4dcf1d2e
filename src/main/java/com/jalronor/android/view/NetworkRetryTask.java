/*
 * A runnable that calls startPlayback(true) on the index player view.
 */
package com.jalronor.android.view;

/** Tries the playback again while a connection is there but its quick check failed. */
final class NetworkRetryTask implements Runnable {
	final IndexPlayerView view;

	NetworkRetryTask(IndexPlayerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// ReadyToPlayTask passes the same true flag, while PlayRunnable passes false.
		view.startPlayback(true);
	}
}
