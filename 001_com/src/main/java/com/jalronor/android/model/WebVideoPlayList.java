package com.jalronor.android.model;

/**
 * The episodes of one web video, played in order. The id is the web video's, reported with play
 * events.
 */
public class WebVideoPlayList extends PlayList {
	private final int id;

	public WebVideoPlayList(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
