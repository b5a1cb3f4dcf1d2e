/*
 * Parses one collection of a web video from JSON and holds its episode list. That list either
 * arrives with the collection or is set later with setCollection.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;

import java.util.ArrayList;

import org.json.JSONObject;

/** One collection (a season or part) of a web video; its episodes come as a WebVideoItemCollection. */
public class WebVideoCollection {
	int collectionId;
	String title;
	/**
	 * The JSON order value, 0 when absent.
	 */
	int order;
	private WebVideoItemCollection collection;

	/** {cid, title, order[, list]}: a collection sent with its episodes holds them at once. */
	public WebVideoCollection(JSONObject json) {
		collectionId = HeaderJsonConverter.getInt(json, "cid", 0);
		title = HeaderJsonConverter.getString(json, "title", "");
		order = HeaderJsonConverter.getInt(json, "order", 0);
		// Without a list key the collection stays null, and getItems returns null until
		// setCollection is called.
		if (json.has("list"))
			collection = WebVideoItemCollection.parseJson(json);
	}

	public int getCollectionId() {
		return collectionId;
	}

	public String getTitle() {
		return title;
	}

	public WebVideoItemCollection getCollection() {
		return collection;
	}

	public void setCollection(WebVideoItemCollection collection) {
		this.collection = collection;
	}

	/** The episodes, or null before they are loaded. */
	public ArrayList getItems() {
		return collection == null ? null : collection.getItems();
	}
}
