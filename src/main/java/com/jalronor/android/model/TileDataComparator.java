/*
 * Orders TileData by top plus left, so tiles nearer the top-left come first. For example, top 0,
 * left 300 (sum 300) precedes top 200, left 200 (sum 400).
 */
package com.jalronor.android.model;

final class TileDataComparator implements java.util.Comparator {
    final FVideoPage page;

    TileDataComparator(FVideoPage page) {
        this.page = page;
    }

    @Override
	public final int compare(Object o1, Object o2) {
        final TileData t1 = (TileData) o1;
        final TileData t2 = (TileData) o2;
        final int y1 = t1.top + t1.left;
        final int y2 = t2.top + t2.left;
        return (y1 - y2);
    }
}
