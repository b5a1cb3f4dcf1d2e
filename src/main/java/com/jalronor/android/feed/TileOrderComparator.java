/*
 * Comparator that sorts tiles by their combined distance along both axes from the top-left corner.
 */
package com.jalronor.android.feed;

import com.jalronor.android.model.TileData;

import java.util.Comparator;

/**
 * Orders home and recommended tiles by top plus left, so tiles nearer the top-left corner come first.
 */
final class TileOrderComparator implements Comparator {
	final HomePage page;
	final HomeDataCache controller;

	TileOrderComparator(HomePage page, HomeDataCache controller) {
		this.page = page;
		this.controller = controller;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		TileData t1 = (TileData) o1;
		TileData t2 = (TileData) o2;
		// A tile at top 0, left 300 sums to 300 and sorts before one at top 200, left 200, which
		// sums to 400. Equal sums compare as equal.
		return (t1.top + t1.left) - (t2.top + t2.left);
	}
}
