/*
 * Builds a home tab's fields from its JSON entry or from tiles already at hand. loadData can later
 * replace the tiles by fetching them from dataUrl, refreshing their history through HomeDataCache
 * and then broadcasting through ObserverManager so that observers redraw the tab.
 */
package com.jalronor.android.feed;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.TileData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One tab of the home screen, read from an entry of "tabs": "id", "tag" (the tab's stat and badge
 * key), "name", "title", "version" (a badge shows until this version is seen), "default" (the tab
 * selected first), "autostart", "data" (its tiles) and "dataurl" (where to load its tiles instead).
 */
public final class HomeTab {
	public int id;
	public int tag;
	public String name;
	public String title;
	public int version;
	public boolean isDefault;
	public boolean autoStart;
	public ArrayList tiles;
	public String dataUrl;
	final HomeDataCache controller;

	public HomeTab(HomeDataCache controller, JSONObject json) {
		this.controller = controller;
		this.id = HeaderJsonConverter.getInt(json, "id", 0);
		this.tag = HeaderJsonConverter.getInt(json, "tag", 0);
		this.name = HeaderJsonConverter.getString(json, "name", null);
		this.title = HeaderJsonConverter.getString(json, "title", null);
		this.version = HeaderJsonConverter.getInt(json, "version", 0);
		// A null json leaves default and autostart false rather than reading them; otherwise the
		// raw value goes through Utility.parseBoolean.
		this.isDefault = json != null && Utility.parseBoolean(json.opt("default"));
		this.autoStart = json != null && Utility.parseBoolean(json.opt("autostart"));
		this.tiles = TileData.getTileList(HeaderJsonConverter.getArray(json, "data"));
		this.dataUrl = HeaderJsonConverter.getString(json, "dataurl", null);
	}

	/**
	 * A tab made from tiles already at hand, such as the home tiles when there are no tabs.
	 */
	public HomeTab(HomeDataCache controller, ArrayList tiles, String name) {
		// Tabs built this way leave id, tag and version at 0 and dataUrl null, so loadData returns
		// at once, and they are never the default tab.
		this.controller = controller;
		this.tiles = tiles;
		this.name = name;
		this.title = name;
	}

	/**
	 * Loads the tiles from dataUrl (an object whose "data" holds them), fills its history tiles
	 * and announces notify_tabdata_loaded with this tab. Blocks, so it runs in the background. A
	 * failed or empty load keeps the tiles as they were and announces nothing.
	 */
	public final void loadData() {
		if (Utility.stringIsEmpty(dataUrl))
			return;
		JSONObject json = HeaderJsonConverter.parseJsonObject(HttpRequest.httpRequestString(dataUrl));
		ArrayList list = TileData.getTileList(HeaderJsonConverter.getArray(json, "data"));
		// A network failure and an answer without tiles both give an empty list here, so the old
		// tiles stay and observers are not told.
		if (list.size() > 0) {
			// History tiles are filled before the list is put in place, so observers of
			// notify_tabdata_loaded see them complete.
			HomeDataCache.refreshFeedHistoryTiles(list);
			this.tiles = list;
			ObserverManager.getInstance().notify("notify_tabdata_loaded", this, null);
		}
	}
}
