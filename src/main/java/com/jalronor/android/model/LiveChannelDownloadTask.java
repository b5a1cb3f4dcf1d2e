/*
 * Runnable started by LiveChannelManager.downloadLiveChannel. It fetches and parses the url,
 * builds LiveChannel objects, swaps them and the categories into the manager under the channels
 * lock, records the download time, and always clears the manager's downloading flag.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.HeaderJsonConverter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads the live channel list and, when the answer holds channels ("data"), replaces the
 * manager's list and its categories ("category": name and value) with them. Any failure keeps the
 * old list.
 */
final class LiveChannelDownloadTask implements Runnable {
	final LiveChannelManager manager;
	final String url;

	LiveChannelDownloadTask(LiveChannelManager manager, String url) {
		this.manager = manager;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			JSONObject json = HeaderJsonConverter.parseJsonObject(HttpRequest.httpRequestString(url));
			JSONArray data = HeaderJsonConverter.getArray(json, "data");
			if (data != null && data.length() > 0) {
				ArrayList list = new ArrayList();
				for (int i = 0; i < data.length(); i++) {
					// Entries that are not objects are skipped.
					JSONObject item = HeaderJsonConverter.getObjectAt(data, i);
					if (item != null)
						list.add(new LiveChannel(item));
				}
				JSONArray cats = HeaderJsonConverter.getArray(json, "category");
				// Channels and categories are swapped in one locked block, so readers holding the
				// lock never see new channels next to old categories.
				synchronized (manager.channels) {
					manager.channels.clear();
					manager.channels.addAll(list);
					manager.categories.clear();
					for (int i = 0; cats != null && i < cats.length(); i++) {
						JSONObject cat = HeaderJsonConverter.getObjectAt(cats, i);
						manager.categories.add(new Category(HeaderJsonConverter.getString(cat, "name", ""), HeaderJsonConverter.getInt(cat, "value", 0)));
					}
				}
				manager.lastDownloadTime = System.currentTimeMillis();
			}
		} finally {
			// Clearing downloading in finally means it is cleared even when parsing throws;
			// otherwise no later downloadLiveChannel could start.
			synchronized (manager.channels) {
				manager.downloading = false;
			}
		}
	}
}
