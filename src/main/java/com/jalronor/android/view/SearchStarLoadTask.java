/*
 * Background half of the star search: it builds the URL from the view's query and page, fetches
 * and parses the page, then hands the outcome to postSearchResult.
 */
package com.jalronor.android.view;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.HeaderJsonConverter;
import com.jalronor.android.api.ApiConfig;
import com.jalronor.android.model.WebVideoList;

/** Fetches the page of the star's videos that the view is at (null when it can't be had). */
final class SearchStarLoadTask implements Runnable {
	final SearchStarView view;

	SearchStarLoadTask(SearchStarView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// The query is read once and sent along with the result, so the result task can drop an
		// answer for a star that is no longer searched.
		String query = view.query;
		WebVideoList list = WebVideoList.parseJson(HeaderJsonConverter.parseJsonObject(
				HttpRequest.httpRequestString(ApiConfig.getStarSearchUrl(query, view.page))));
		// A null list reports a count of zero.
		SearchStarView.postSearchResult(view, list, query, list == null ? 0 : list.totalCount);
	}
}
