/*
 * A Runnable that carries one position and duration and hands them to the progress view when it
 * runs.
 */
package com.jalronor.android.view.player;

final class ProgressUpdateTask implements Runnable {
	final PlayerProgressView view;
	final int position, duration;

	ProgressUpdateTask(PlayerProgressView view, int position, int duration) {
		this.view = view;
		this.position = position;
		this.duration = duration;
	}

	@Override
	public final void run() {
		view.setProgress(position, duration);
	}
}
