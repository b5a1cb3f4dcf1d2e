/*
 * Puts a finished related list into relatedGridView: it dismisses the loading popup, ends the
 * grid's loading state and sets the data.
 */
package com.jalronor.android.activity;

import java.util.List;

/** Shows the related videos in their grid. */
final class VideoListUpdateTask implements Runnable {
	final WebVideoActivity activity;
	final List list;

	VideoListUpdateTask(WebVideoActivity activity, List list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public final void run() {
		// Posted work can arrive after the screen is gone, so a destroyed activity is skipped.
		if (activity.isActivityDestroyed())
			return;
		activity.dismissLoadingPopup();
		activity.relatedGridView.setLoading(false);
		activity.relatedGridView.setData(list);
	}
}
