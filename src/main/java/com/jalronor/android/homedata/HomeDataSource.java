/*
 * Holds the home screen's two lists and walks the feed list in a cycle.
 */
package com.jalronor.android.homedata;

import com.jalronor.android.model.FVideoFeed;

import java.util.ArrayList;

/**
 * What the home screen plays from: the videos offered for playing at start (videoList, FVideo) and
 * the feeds the home player goes through in turn (feedList, FVideoFeed). Either list may be null.
 */
public class HomeDataSource {
	public ArrayList videoList;
	public ArrayList feedList;

	/**
	 * The feed that follows feed in feedList, wrapping round to the first; the first feed when
	 * feed is null or not listed. Null when there are no feeds.
	 */
	public FVideoFeed getFeedAfter(FVideoFeed feed) {
		if (feedList == null || feedList.size() == 0)
			return null;
		int index = feed == null ? -1 : feedList.indexOf(feed);
		// indexOf gives -1 for a null or unlisted feed, so index + 1 is 0 and the first feed is
		// returned. With three feeds, the third gives (2 + 1) % 3 = 0, which is the first feed.
		return (FVideoFeed) feedList.get((index + 1) % feedList.size());
	}
}
