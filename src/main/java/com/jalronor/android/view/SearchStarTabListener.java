/*
 * Links the star tabs to the search: the tab at the selected index is looked up and its string
 * form is searched.
 */
package com.jalronor.android.view;

import com.jalronor.android.view.widget.ItemIndexListener;

/** The star of the selected tab is searched. */
final class SearchStarTabListener implements ItemIndexListener {
	final SearchStarView view;

	SearchStarTabListener(SearchStarView view) {
		this.view = view;
	}

	@Override
	public final void onItemIndex(int position) {
		Object star = view.tabList.getTab(position);
		// A null tab starts no search.
		if (star != null)
			SearchStarView.searchStar(view, String.valueOf(star));
	}
}
