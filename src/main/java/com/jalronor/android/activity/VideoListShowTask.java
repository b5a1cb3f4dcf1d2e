/*
 * Runs the answer of one list request on the activity. It clears the loading state, fills or
 * extends the grid, then updates the empty view and the count text from the grid's size.
 */
package com.jalronor.android.activity;

import com.jalronor.android.R;

import java.util.ArrayList;

/**
 * Shows an answered page of the category list: a first page replaces the grid, a next page is
 * added to it; an answer of a request that is no longer the current one is dropped. A next page
 * that failed may be asked again.
 */
final class VideoListShowTask implements Runnable {
	final WebVideoListActivity activity;
	final ListRequestCallback request;
	final ArrayList videos;

	VideoListShowTask(WebVideoListActivity activity, ListRequestCallback request, ArrayList videos) {
		this.activity = activity;
		this.request = request;
		this.videos = videos;
	}

	@Override
	public final void run() {
		// The identity comparison with requestCallback drops answers of any request that a newer
		// one has replaced, such as one made before a tab change. Nothing runs after destroy.
		if (activity.isActivityDestroyed() || request != activity.requestCallback)
			return;
		activity.loading = false;
		activity.dismissLoadingPopup();
		activity.videoGridView.setLoading(false);
		// Pages are told apart by requestId. The first-page answer is always handed to setData,
		// even when videos is null.
		if (request.requestId == activity.firstPageRequestId) {
			activity.videoGridView.setData(videos);
		} else if (videos != null) {
			activity.videoGridView.appendData(videos);
		} else {
			// A failed next page rolls pageNumber back by one, so the next request asks for that
			// same page again.
			activity.pageNumber--;
		}
		int shown = activity.videoGridView.getCount();
		activity.setEmptyVisible(shown == 0);
		if (activity.descView != null)
			activity.descView.setText(activity.getString(R.string.webvideolist_count, shown, shown == 0 ? 0 : activity.totalCount));
	}
}
