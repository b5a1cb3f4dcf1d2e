/*
 * Loads the detail of activity.videoId as it stands when the task runs, not as it was when the
 * task was created.
 */
package com.jalronor.android.activity;

/** The first load of the detail screen, once its window is attached. */
final class AttachLoadTask implements Runnable {
	final WebVideoActivity activity;

	AttachLoadTask(WebVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loadVideo(activity.videoId);
	}
}
