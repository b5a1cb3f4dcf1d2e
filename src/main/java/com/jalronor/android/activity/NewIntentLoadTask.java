/*
 * Loads whichever id is in activity.videoId when it runs, so the new intent's id has to be stored
 * there first.
 */
package com.jalronor.android.activity;

/** The load of the video a new intent names. */
final class NewIntentLoadTask implements Runnable {
	final WebVideoActivity activity;

	NewIntentLoadTask(WebVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loadVideo(activity.videoId);
	}
}
