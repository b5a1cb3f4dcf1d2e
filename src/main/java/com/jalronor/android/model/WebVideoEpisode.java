/*
 * Pairs an episode with the titles around it and turns it into play items. It makes either one
 * WebVideoPlayItem for itself, or play lists for every collection of its video with this episode
 * current.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

/** An episode to play: the item with the titles of its video and collection. */
public class WebVideoEpisode {
	public WebVideoItem item;
	public int videoId;
	public int collectionId;
	public String videoTitle;
	public String collectionTitle;

	public WebVideoEpisode(WebVideoItem item, String videoTitle, String collectionTitle) {
		this.item = item;
		this.videoTitle = videoTitle;
		this.collectionTitle = collectionTitle;
		if (item != null) {
			videoId = item.videoId;
			collectionId = item.collectionId;
		}
	}

	/** An episode a topic names: the item's fields with vid and collectionId. */
	public WebVideoEpisode(JSONObject json) {
		// The collection title is not in the JSON, so it stays null and becomes empty in
		// toPlayItem.
		this(WebVideoItem.parseJsonItem(json), HeaderJsonConverter.getString(json, "videoTitle", null), null);
	}

	/** The episode as a play item. */
	public WebVideoPlayItem toPlayItem() {
		WebVideoPlayItem episodeItem = new WebVideoPlayItem();
		episodeItem.videoId = videoId;
		episodeItem.collectionId = collectionId;
		episodeItem.episodeId = item.episodeId;
		episodeItem.episode = item.number;
		episodeItem.episodeTitle = Utility.checkNullString(item.title);
		episodeItem.webVideoTitle = Utility.checkNullString(videoTitle);
		episodeItem.collectionTitle = Utility.checkNullString(collectionTitle);
		// Example: video Show, an empty collection title and episode Ep 1 give Show Ep 1. The
		// collection and episode titles are joined with no space between them. With an empty
		// episode title as well, trim drops the trailing space and leaves Show.
		episodeItem.title = (episodeItem.webVideoTitle + " " + episodeItem.collectionTitle + episodeItem.episodeTitle).trim();
		episodeItem.duration = item.duration;
		// An episode without a url has none of its own: the player parses it from its sources.
		if (!Utility.stringIsEmpty(item.url)) {
			PlaySource episodeSource = new PlaySource();
			episodeSource.title = episodeItem.title;
			episodeSource.url = item.url;
			episodeItem.addSource(episodeSource);
			// Selecting index 0 copies the url into videoPath.
			episodeItem.setSourceIndex(0);
		}
		return episodeItem;
	}

	/**
	 * The episodes of its collection, at this one, holding the collections of info (when it is this
	 * episode's video) as its lists, each one such a list too; without them this episode alone.
	 */
	public WebVideoPlayList getPlayList(WebVideoInfo info) {
		ArrayList lists = new ArrayList();
		WebVideoPlayList start = null;
		// Lists are built only when info is for this episode's video; otherwise lists stays empty.
		for (int c = 0; info != null && info.id == videoId && c < info.getNavCount(); c++) {
			WebVideoCollection collection = info.getWebVideoCollection(c);
			WebVideoPlayList list = new WebVideoPlayList(videoId);
			ArrayList items = collection.getItems();
			for (int i = 0; items != null && i < items.size(); i++) {
				WebVideoItem other = (WebVideoItem) items.get(i);
				// start == null keeps only the first match, so a duplicate episode id found later
				// is added as an ordinary episode.
				boolean played = start == null && collection.getCollectionId() == collectionId && other.episodeId == item.episodeId;
				if (played) {
					start = list;
					list.setCurrentPos(i);
				}
				list.add(played ? toPlayItem() : new WebVideoEpisode(other, videoTitle, collection.getTitle()).toPlayItem());
			}
			lists.add(list);
		}
		if (start == null) {
			// This fallback list is not added to lists, so it is not among its own playLists.
			start = new WebVideoPlayList(videoId);
			start.add(toPlayItem());
			start.playLists.addAll(lists);
		}
		for (int i = 0; i < lists.size(); i++)
			((WebVideoPlayList) lists.get(i)).playLists.addAll(lists);
		return start;
	}
}
