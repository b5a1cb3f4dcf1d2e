/*
 * UI-thread step that applies one fetched page to the grid, using the keyword, list and total
 * captured on the loading side.
 */
package com.jalronor.android.view;

import com.jalronor.android.R;
import com.jalronor.android.model.WebVideoList;

/**
 * Shows a page of a star's videos: the first page replaces the grid, later ones are added; an
 * answer for a star no longer searched is dropped. An empty or failed page ends the search.
 */
final class SearchStarResultTask implements Runnable {
	final SearchStarView view;
	final String keyword;
	final WebVideoList list;
	final int count;

	SearchStarResultTask(SearchStarView view, String keyword, WebVideoList list, int count) {
		this.view = view;
		this.keyword = keyword;
		this.list = list;
		this.count = count;
	}

	@Override
	public final void run() {
		// finishLoading runs before the stale check, so it is called for every answer, dropped or
		// not.
		SearchStarView.finishLoading(view);
		if (keyword == null || !keyword.equals(view.query))
			return;
		view.videoGrid.setLoading(false);
		if (list == null || list.videos == null || list.videos.isEmpty()) {
			// An empty or failed answer marks the end; the grid is cleared only on page 1, so
			// pages already shown stay.
			view.endReached = true;
			if (view.page == 1)
				view.videoGrid.setData(null);
		} else {
			// total is only updated from a page that has videos.
			view.total = count;
			if (view.page == 1)
				view.videoGrid.setData(list.videos);
			else
				view.videoGrid.appendData(list.videos);
		}
		// Example: a first page with no videos shows 0; otherwise the last stored total is shown,
		// even after a later empty page.
		if (view.descView != null)
			view.descView.setText(view.getContext().getString(R.string.searchstar_count, view.page == 1 && view.endReached ? 0 : view.total));
	}
}
