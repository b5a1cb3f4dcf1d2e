/*
 * Declares the navigation a player needs over an ordered set of items: reading and setting a
 * current position, stepping forward or back, and looking items up by position or identity.
 */
package com.jalronor.android.model;

/**
 * What the player walks through: an ordered list of play items with a current position.
 */
public interface PlayListProvider {
	void setCurrentPos(int pos);

	int getCurrentPos();

	PlayItem getCurrentItem();

	PlayItem getItem(int pos);

	PlayItem getNext();

	/**
	 * With continuous false the next item is only looked up and the position does not move.
	 */
	PlayItem getNext(PlayList.PlayListStyle style, boolean continuous);

	int getPlayCount();

	/**
	 * Steps back one item.
	 */
	PlayItem getPreview();

	/** The item to start with; an invalid position is reset first. */
	PlayItem getStartItem();

	int indexOf(Object o);

	/** Subtitle files for the video at this path, or null. */
	String[] getSubTitles(String videoPath);
}
