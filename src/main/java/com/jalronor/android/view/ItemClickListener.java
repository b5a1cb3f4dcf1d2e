/*
 * One listener class serves two lists, and the constructor decides which. Built with a channel
 * list view, it answers onItemIndex; built with an index strip, it answers onItemClick. Each
 * constructor leaves the other field null, so an instance must only get the callback of the list
 * it was built for.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.ShortVideoPlayList;
import com.jalronor.android.view.widget.ItemIndexListener;

import java.util.ArrayList;

/**
 * A clicked item, for the two lists that name this listener: a video of the channel list plays,
 * the channel's pages being what plays after it; an item of the old home's strip (OK on the
 * selected one) goes to the strip's owner with its day list and its index there.
 */
final class ItemClickListener implements ItemIndexListener, AdapterView.OnItemClickListener {
	final FVideoChannelListView view;
	final IndexListView indexList;

	ItemClickListener(FVideoChannelListView view) {
		this.view = view;
		this.indexList = null;
	}

	ItemClickListener(IndexListView indexList) {
		this.view = null;
		this.indexList = indexList;
	}

	@Override
	public final void onItemIndex(int position) {
		Object item = view.adapter.getItemValue(position);
		// Only FVideo items open, and only while a channel loader is set. The pages go as a fresh
		// copy, or as null when none are loaded, so pages loaded later don't change the list
		// handed over.
		if (item instanceof FVideo && view.channelLoader != null)
			view.channelLoader.openTarget(item, true, view.pages.isEmpty() ? null : new ArrayList(view.pages));
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Spacer cells, or a strip without an adapter or a listener, produce no callback.
		if (indexList.adapter == null || indexList.listener == null || indexList.adapter.isSpacer(position))
			return;
		// The casts rely on the info array holding the day list at index 0 and the index within it
		// at index 1.
		Object[] info = indexList.adapter.getItemInfo(position);
		indexList.listener.onIndexItemClick((ShortVideoPlayList) info[0], (Integer) info[1]);
	}
}
