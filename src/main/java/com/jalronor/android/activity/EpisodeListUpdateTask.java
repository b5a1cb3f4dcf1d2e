/*
 * Applies an episode list on the detail screen and skips everything once the activity is
 * destroyed. The first item's collection id becomes the video's current tab; an empty list leaves
 * the current tab as it was. The grid then leaves its loading state, gets the history and last
 * update for its marks, and finally receives its data.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a collection's episodes, the one last played and the one updated last marked; that
 * collection becomes the video's current one.
 */
final class EpisodeListUpdateTask implements Runnable {
	final WebVideoActivity activity;
	final ArrayList items;
	final WebPlayHistory history;
	final WebVideoItem lastUpdate;
	/**
	 * The items field decides the current collection, while this field is what the grid shows;
	 * EpisodeListTask passes the same list for both.
	 */
	final List list;

	EpisodeListUpdateTask(WebVideoActivity activity, ArrayList items, WebPlayHistory history, WebVideoItem lastUpdate, List list) {
		this.activity = activity;
		this.items = items;
		this.history = history;
		this.lastUpdate = lastUpdate;
		this.list = list;
	}

	@Override
	public final void run() {
		if (activity.isActivityDestroyed())
			return;
		activity.dismissLoadingPopup();
		if (!items.isEmpty() && activity.currentVideo != null && activity.currentVideo.getVideoInfo() != null)
			activity.currentVideo.getVideoInfo().setCurrentNavById(((WebVideoItem) items.get(0)).collectionId);
		activity.episodeGridView.setLoading(false);
		activity.episodeGridView.getGridAdapter().setPlayState(history, lastUpdate);
		activity.episodeGridView.setData(list);
	}
}
