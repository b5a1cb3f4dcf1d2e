/*
 * Parses a web video's detail JSON into texts, people and collections, and tracks which collection
 * and episode are current. After parsing, the first collection is current; setCurrentItem moves to
 * the item's collection, and an unknown collection id leaves it as it was. Episode lookups walk
 * the items loaded in each collection, which are null for collections whose episodes have not
 * arrived. getNextPlayItem also reads the stored play history to choose what to play.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The detail of a web video: its texts, people, collections (seasons or parts, each with its
 * episodes) and the episode updated last. The item and collection being played are kept here.
 */
public class WebVideoInfo {
	public int id;
	public String title;
	public String label;
	public String area;
	public String pubTime;
	public String type;
	public String intro;
	public ArrayList actors = new ArrayList();
	public ArrayList directors = new ArrayList();
	public WebVideoItem lastUpdateEpisode;
	/** What a user command sent along with the video; the detail screen drops it. */
	public Object mInfo;
	private boolean single;
	private String offlineMessage;
	private String offlineLabel;
	private final ArrayList collections = new ArrayList();
	private WebVideoCollection currentCollection;
	private WebVideoItem currentItem;

	/**
	 * {vid, title, label, area, pubTime, type, intro, actors, directors, single, offline, offlineLabel,
	 * collections: [{cid, title, order, list}], lastUpdate}.
	 */
	public WebVideoInfo(JSONObject json) {
		id = HeaderJsonConverter.getInt(json, "vid", 0);
		title = HeaderJsonConverter.getString(json, "title", "");
		label = HeaderJsonConverter.getString(json, "label", "");
		area = HeaderJsonConverter.getString(json, "area", "");
		pubTime = HeaderJsonConverter.getString(json, "pubTime", "");
		type = HeaderJsonConverter.getString(json, "type", "");
		intro = HeaderJsonConverter.getString(json, "intro", "");
		single = HeaderJsonConverter.getInt(json, "single", 0) == 1;
		offlineMessage = HeaderJsonConverter.getString(json, "offline", null);
		// Without offlineLabel the label falls back to the offline message, so both are null for a
		// video that is online.
		offlineLabel = HeaderJsonConverter.getString(json, "offlineLabel", offlineMessage);
		strings(HeaderJsonConverter.getArray(json, "actors"), actors);
		strings(HeaderJsonConverter.getArray(json, "directors"), directors);
		JSONArray array = HeaderJsonConverter.getArray(json, "collections");
		for (int i = 0; array != null && i < array.length(); i++)
			collections.add(new WebVideoCollection(HeaderJsonConverter.getObjectAt(array, i)));
		lastUpdateEpisode = WebVideoItem.parseJsonItem(HeaderJsonConverter.getObject(json, "lastUpdate"));
		// A video without collections keeps currentCollection null.
		if (!collections.isEmpty())
			currentCollection = (WebVideoCollection) collections.get(0);
	}

	private static void strings(JSONArray array, ArrayList out) {
		// A missing array adds nothing.
		for (int i = 0; array != null && i < array.length(); i++)
			out.add(array.optString(i));
	}

	/** A film or programme of one part: it has no episode list. */
	public boolean isSingle() {
		return single;
	}

	public boolean isVideoOffline() {
		return offlineMessage != null;
	}

	public String getVideoOfflineMessage() {
		return offlineMessage;
	}

	public String getVideoOfflineLable() {
		return offlineLabel;
	}

	public ArrayList getWebVideoCollections() {
		return collections;
	}

	/** The collection being shown or played. */
	public WebVideoCollection getWebVideoCollection() {
		return currentCollection;
	}

	public WebVideoCollection getWebVideoCollection(int index) {
		// An index out of range, including -1 from getNavIndexById, gives null.
		return index >= 0 && index < collections.size() ? (WebVideoCollection) collections.get(index) : null;
	}

	public int getNavCount() {
		return collections.size();
	}

	public int getNavIndexById(int collectionId) {
		for (int i = 0; i < collections.size(); i++) {
			if (((WebVideoCollection) collections.get(i)).getCollectionId() == collectionId)
				return i;
		}
		// -1 when no collection has that id.
		return -1;
	}

	public WebVideoCollection getNavById(int collectionId) {
		return getWebVideoCollection(getNavIndexById(collectionId));
	}

	public void setCurrentNavById(int collectionId) {
		// An unknown id leaves the current collection unchanged.
		if (getNavById(collectionId) != null)
			currentCollection = getNavById(collectionId);
	}

	public WebVideoCollection getLastEpisodeWebVideoCollection() {
		// Null when there is no last update or its collection is not in the list.
		return lastUpdateEpisode == null ? null : getNavById(lastUpdateEpisode.collectionId);
	}

	public WebVideoItem getCurrentItem() {
		return currentItem;
	}

	/** The item to play; its collection becomes the current one. */
	public void setCurrentItem(WebVideoItem item) {
		currentItem = item;
		if (item != null)
			setCurrentNavById(item.collectionId);
	}

	/** The episode of that number, in the current collection first. */
	public WebVideoItem getItemByNumber(int number) {
		ArrayList searched = new ArrayList();
		if (currentCollection != null)
			searched.add(currentCollection);
		// The current collection is searched twice, first on its own and then in order with the
		// rest, which costs only time. The first episode with that number wins.
		searched.addAll(collections);
		for (Object collection : searched) {
			ArrayList items = ((WebVideoCollection) collection).getItems();
			for (int i = 0; items != null && i < items.size(); i++) {
				if (((WebVideoItem) items.get(i)).number == number)
					return (WebVideoItem) items.get(i);
			}
		}
		return null;
	}

	/**
	 * What the play button plays: the episode of the play history, where it stopped, or the one
	 * after it when that episode was watched to its end; without a history the first episode.
	 * Null while no episode is known.
	 */
	public WebVideoItem getNextPlayItem(boolean forDisplay) {
		// The history is read from the database on every call.
		WebPlayHistory history = WebPlayHistory.getHistory(id);
		WebVideoItem first = null;
		WebVideoItem watched = null;
		for (int c = 0; c < collections.size(); c++) {
			ArrayList items = ((WebVideoCollection) collections.get(c)).getItems();
			for (int i = 0; items != null && i < items.size(); i++) {
				WebVideoItem item = (WebVideoItem) items.get(i);
				if (first == null)
					first = item;
				if (history != null && history.isEpisode(item)) {
					// Example: a history at 60% returns its episode so playing resumes there. At
					// 96% the loop forgets the history and the next item seen becomes first, so
					// the following episode is returned, even when it is in the next collection.
					if (history.getPlayPercent() < 95)
						return item;
					history = null;
					watched = item;
					// Clearing first lets the next item set it. If the watched episode was the
					// last one, first stays null and the watched episode is returned.
					first = null;
				}
			}
		}
		// A history whose episode is in no loaded collection is rebuilt from the stored row, so
		// playing can still resume there.
		if (history != null) {
			WebVideoItem item = new WebVideoItem();
			item.videoId = id;
			item.collectionId = history.collectionId;
			item.episodeId = history.episodeId;
			item.number = history.number;
			item.title = history.title;
			item.url = history.url;
			return item;
		}
		// With no history, this is the first episode found across the collections in order, or
		// null when none is loaded.
		return first != null ? first : watched;
	}
}
