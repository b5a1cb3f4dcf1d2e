/*
 * Makes a blocking HTTP request for a collection's episode list and parses it. The parsed items
 * replace the collection's items only when parsing yields a list; otherwise the collection keeps
 * what it had. The items, the video's play history and its last updated episode then go to
 * postEpisodeListUpdate.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.HeaderJsonConverter;
import com.jalronor.android.api.ApiConfig;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItemCollection;

import java.util.ArrayList;

/**
 * Fetches the episodes of a collection (keeping those it had when they can't be had) and the
 * video's play history, for the episode grid.
 */
final class EpisodeListTask implements Runnable {
	final WebVideoActivity activity;
	final WebVideoInfo info;
	final WebVideoCollection collection;

	EpisodeListTask(WebVideoActivity activity, WebVideoInfo info, WebVideoCollection collection) {
		this.activity = activity;
		this.info = info;
		this.collection = collection;
	}

	@Override
	public final void run() {
		WebVideoItemCollection episodes = WebVideoItemCollection.parseJson(HeaderJsonConverter.parseJsonObject(
				HttpRequest.httpRequestString(ApiConfig.getEpisodeListUrl(info.id, collection.getCollectionId()))));
		if (episodes != null && episodes.getItems() != null)
			collection.setCollection(episodes);
		// A collection that has never had items gives an empty list, so the grid is still updated
		// and leaves its loading state instead of waiting.
		ArrayList items = collection.getItems() == null ? new ArrayList() : collection.getItems();
		// The same list is passed twice: once to pick the current collection and once as the data
		// the grid shows.
		activity.postEpisodeListUpdate(items, items, WebPlayHistory.getHistory(info.id), info.lastUpdateEpisode);
	}
}
