/*
 * Updates the paging state, puts the grid into loading, and builds the list url from the category,
 * the conditions and the page. It then sends the request with a freshly made tag.
 */
package com.jalronor.android.activity;

import com.jalronor.android.AsyncRequestHelper;
import com.jalronor.android.api.ApiConfig;

/**
 * Asks for a page of the category's videos with the chosen conditions: the first page anew (the
 * grid is emptied) or the page after those shown.
 */
final class ListRequestTask implements Runnable {
	final WebVideoListActivity activity;
	final boolean nextPage;

	ListRequestTask(WebVideoListActivity activity, boolean nextPage) {
		this.activity = activity;
		this.nextPage = nextPage;
	}

	@Override
	public final void run() {
		if (activity.isActivityDestroyed())
			return;
		if (nextPage) {
			// The counter advances from the page last requested; for example, after page 2 the
			// request is for page 3.
			activity.pageNumber++;
		} else {
			// A first-page request resets the counter to 1, empties the grid and shows the loading
			// popup.
			activity.pageNumber = 1;
			activity.videoGridView.setData(null);
			activity.showLoadingPopupSafely();
		}
		activity.videoGridView.setLoading(true);
		String url = ApiConfig.getVideoListUrl(activity.categoryId, activity.conditionValues, activity.pageNumber);
		// The new tag is stored before the request is sent, so an answer carrying an older tag no
		// longer matches.
		activity.requestCallback = new ListRequestCallback(activity, nextPage ? activity.nextPageRequestId : activity.firstPageRequestId, url);
		AsyncRequestHelper.requestVideoList(url, activity, activity.requestCallback);
	}
}
