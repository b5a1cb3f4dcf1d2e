/*
 * Maps the left column's three kinds of tab onto the right pane. Detail shows the info view and
 * hides both grids; a collection or the recommendations hide the info view and load their own
 * data.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.jalronor.android.view.WebVideoLeftWidget;

/** The detail screen shows what the selected tab of its left column names. */
final class LeftWidgetListener implements WebVideoLeftWidget.Listener {
	final WebVideoActivity activity;

	LeftWidgetListener(WebVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDetailSelected() {
		// Until the detail has loaded, selecting the detail tab changes nothing.
		if (!activity.detailLoaded)
			return;
		activity.episodeGridView.setVisibility(View.GONE);
		activity.relatedGridView.setVisibility(View.GONE);
		activity.infoView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onCollectionSelected(int index) {
		activity.infoView.setVisibility(View.GONE);
		// The index picks which collection's episodes are loaded.
		activity.loadEpisodeList(index);
	}

	@Override
	public final void onRecommendSelected() {
		activity.infoView.setVisibility(View.GONE);
		activity.loadRelatedData(activity.videoId);
	}
}
