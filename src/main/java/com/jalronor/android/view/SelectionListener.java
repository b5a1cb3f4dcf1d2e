/*
 * Links the index strip's list to its owner's listener: each selection is turned into a play list
 * and an index within it.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.model.ShortVideoPlayList;

/** The strip's selected item goes to its owner, which also loads the days around that item's day. */
final class SelectionListener implements AdapterView.OnItemSelectedListener {
	final IndexListView indexList;

	SelectionListener(IndexListView indexList) {
		this.indexList = indexList;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Nothing is reported without an adapter or a listener, or when the cell is a spacer.
		if (indexList.adapter == null || indexList.listener == null || indexList.adapter.isSpacer(position))
			return;
		// getItemInfo returns a pair, the ShortVideoPlayList at 0 and the boxed item index at 1;
		// the casts below depend on that order.
		Object[] info = indexList.adapter.getItemInfo(position);
		ShortVideoPlayList list = (ShortVideoPlayList) info[0];
		indexList.listener.onIndexItemSelected(list, (Integer) info[1]);
		// The prefetch runs after the selection is reported, for the same list.
		indexList.listener.prefetchNeighbors(list);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
