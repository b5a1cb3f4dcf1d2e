/*
 * A runnable that redraws the rows of the adapter taken from either a channel list or a
 * tag-related view.
 */
package com.jalronor.android.view;

import com.jalronor.android.adapter.VideoListAdapter;

/** Another video plays: the rows of a video list show which one. */
final class PlayItemChangedTask implements Runnable {
	final VideoListAdapter adapter;

	PlayItemChangedTask(FVideoChannelListView view) {
		// The adapter is read here at construction, so an adapter set later is not refreshed by
		// this task.
		adapter = view.adapter;
	}

	PlayItemChangedTask(FVideoTagRelatedView view) {
		adapter = view.listAdapter;
	}

	@Override
	public final void run() {
		if (adapter != null)
			adapter.refreshHolders();
	}
}
