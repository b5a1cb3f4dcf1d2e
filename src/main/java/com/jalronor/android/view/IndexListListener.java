/*
 * This is the callback contract between the index strip and its owner. ItemClickListener calls
 * onIndexItemClick with the day list and the index taken from the strip adapter's item info.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.ShortVideoPlayList;

/**
 * The strip's owner: told the item selected or clicked (its day list and its index there), and
 * the day list whose neighbours the strip comes near, to load them.
 */
public interface IndexListListener {
	void onIndexItemSelected(ShortVideoPlayList playList, int index);

	void onIndexItemClick(ShortVideoPlayList playList, int index);

	void prefetchNeighbors(ShortVideoPlayList playList);
}
