/*
 * Carries a web video's id beside its episodes and keeps its other lists, which are read by index.
 */
package com.jalronor.android.model;

import java.util.ArrayList;

/**
 * The episodes of one web video, played in order. The id is the web video's, reported with play
 * events. playLists holds the video's other lists (such as its collections), which the player's
 * menu offers (function 1041).
 */
public class WebVideoPlayList extends PlayList {
	private final int id;
	protected final ArrayList playLists = new ArrayList();

	public WebVideoPlayList(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** The index-th of the video's lists, or null. */
	public PlayList getPlayList(int index) {
		// An index of -1, or index 2 when there are two lists, yields null instead of throwing.
		return index >= 0 && index < playLists.size() ? (PlayList) playLists.get(index) : null;
	}
}
