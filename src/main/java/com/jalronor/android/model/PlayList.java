/*
 * Keeps play items in insertion order, with a current position that the next, previous and start
 * calls move. Lookups outside the list give null rather than throwing.
 */
package com.jalronor.android.model;

import java.util.ArrayList;

/**
 * A plain list of play items. Sequence stops after the last item; Circle starts over at the first.
 */
public class PlayList implements PlayListProvider {
	public enum PlayListStyle {
		Sequence, Circle
	}

	protected ArrayList items = new ArrayList();
	/**
	 * Not checked when set; getStartItem resets an out-of-range value to 0.
	 */
	protected int currentPos = 0;

	public void add(PlayItem item) {
		items.add(item);
	}

	public int size() {
		return items.size();
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public PlayItem get(int pos) {
		return getItem(pos);
	}

	@Override
	public void setCurrentPos(int pos) {
		this.currentPos = pos;
	}

	@Override
	public int getCurrentPos() {
		return currentPos;
	}

	@Override
	public PlayItem getCurrentItem() {
		return getItem(currentPos);
	}

	@Override
	public PlayItem getItem(int pos) {
		if (pos < 0 || pos >= items.size())
			return null;
		return (PlayItem) items.get(pos);
	}

	@Override
	public PlayItem getNext() {
		return getNext(PlayListStyle.Sequence, true);
	}

	@Override
	public PlayItem getNext(PlayListStyle style, boolean continuous) {
		// Example with 3 items at position 2: Sequence looks up index 3 and gets null. Circle
		// wraps to index 0 and, when continuous, makes it current.
		int next = currentPos + 1;
		if (next >= items.size() && style == PlayListStyle.Circle)
			next = 0;
		PlayItem item = getItem(next);
		// The position moves only when an item was found, so running off the end leaves it on the
		// last item.
		if (item != null && continuous)
			currentPos = next;
		return item;
	}

	@Override
	public int getPlayCount() {
		return items.size();
	}

	/**
	 * At the first item this returns null and does not move.
	 */
	@Override
	public PlayItem getPreview() {
		PlayItem item = getItem(currentPos - 1);
		if (item != null)
			currentPos--;
		return item;
	}

	@Override
	public PlayItem getStartItem() {
		if (currentPos < 0 || currentPos >= items.size())
			currentPos = 0;
		return getItem(currentPos);
	}

	@Override
	public int indexOf(Object o) {
		return o == null ? -1 : items.indexOf(o);
	}

	@Override
	public String[] getSubTitles(String videoPath) {
		// A plain list has no subtitle files.
		return null;
	}
}
