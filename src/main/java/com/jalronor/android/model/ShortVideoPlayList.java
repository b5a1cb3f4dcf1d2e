/*
 * Holds an ordered list of short videos parsed from a JSON response and walks it as a
 * PlayListProvider through one cursor, currentPos. The String constructor does the parsing: it
 * reads the error code, the list id, a yyyy-MM-dd date taken from the "title" field, and the
 * items. The other constructors either delegate to it or only set the id and date. getNext and
 * getPreview move the shared cursor, while getItem and the non-continuous getNext only read it.
 * setPlayList lets an empty list take over the items of another list with the same id.
 */
package com.jalronor.android.model;

import android.annotation.SuppressLint;

import com.belnovio.android.util.HeaderJsonConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ShortVideoPlayList implements PlayListProvider {
	private int id;
	private Date date;
	/**
	 * Stays -1 when the text is not a JSON object, which tells unparsed text apart from a parsed
	 * response; in a parsed response a missing "errorcode" counts as 0.
	 */
	private int errorCode = -1;
	private String ver;
	/**
	 * Raw list of FVideo entries; getItem casts each one to PlayItem.
	 */
	private ArrayList items = new ArrayList();
	private int currentPos = 0;

	public ShortVideoPlayList() {
	}

	public ShortVideoPlayList(int id, String dateStr) {
		this.id = id;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = fmt.parse(dateStr);
		} catch (Exception e) {
			date = null;
			e.printStackTrace();
		}
	}

	/** A list kept as JSON (the text the String form reads). */
	public ShortVideoPlayList(JSONObject json) {
		this(json.toString());
	}

	public ShortVideoPlayList(String json) {
		JSONObject object = HeaderJsonConverter.toJSONObject(json);
		if (object != null) {
			errorCode = HeaderJsonConverter.getInt(object, "errorcode", 0);
			if (errorCode == 0) {
				JSONObject data = HeaderJsonConverter.getJSONObject(object, "data");
				if (data != null) {
					id = HeaderJsonConverter.getInt(data, "playlistId", 0);
					SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
					try {
						// A missing or malformed "title" leaves date null; the exception is only
						// printed.
						date = fmt.parse(HeaderJsonConverter.getString(data, "title", null));
					} catch (Exception e1) {
						date = null;
						e1.printStackTrace();
					}
					JSONArray jsonItems = HeaderJsonConverter.getJSONArray(data, "items");
					if (jsonItems == null)
						return;
					for (int i = 0; i < jsonItems.length(); ++i) {
						JSONObject json_item = HeaderJsonConverter.getJSONObjectAt(jsonItems, i);
						// Parsing stops at the first entry that is not an object and keeps the
						// items added before it.
						if (json_item == null)
							return;
						String url = HeaderJsonConverter.getString(json_item, "pageUrl", null);
						String title = HeaderJsonConverter.getString(json_item, "title", null);
						FVideo item = new FVideo(json_item, null);
						item.id = HeaderJsonConverter.getInt(json_item, "playlistItemId", 0);
						item.imageUrl = HeaderJsonConverter.getString(json_item, "imageUrl", null);
						item.category = HeaderJsonConverter.getString(json_item, "category", "");
						item.dur = HeaderJsonConverter.getInt(json_item, "duration", 0);
						addItem(item);
					}
				}
			}
		}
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

	public void addItem(FVideo item) {
		items.add(item);
	}

	@Override
	public PlayItem getItem(int pos) {
		// Out-of-range positions return null instead of throwing, so the non-continuous getNext
		// returns null past the last item.
		if (items == null || pos < 0 || pos >= items.size())
			return null;
		return (PlayItem) items.get(pos);
	}

	@Override
	public PlayItem getNext() {
		PlayItem item = null;
		// Advances only while a later item exists, so on the last item it returns null and
		// currentPos stays put.
		if (currentPos < getPlayCount() - 1) {
			item = getItem(++currentPos);
		}
		return item;
	}

	@Override
	public PlayItem getNext(PlayList.PlayListStyle style, boolean continuous) {
		// Continuous play moves the cursor; otherwise the next item is only peeked at and
		// currentPos is unchanged.
		if (continuous)
			return getNext();
		else
			return getItem(currentPos + 1);
	}

	@Override
	public int getPlayCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public PlayItem getPreview() {
		PlayItem item = null;
		// Mirrors getNext: it moves back only when the cursor is not on the first item.
		if (currentPos > 0) {
			item = getItem(--currentPos);
		}
		return item;
	}

	@Override
	public PlayItem getStartItem() {
		int count = getPlayCount();
		// Resets an out-of-range cursor to 0 before returning the item, e.g. currentPos 5 on a
		// 3-item list gives item 0; an empty list still returns null.
		if (currentPos < 0 || currentPos >= count)
			currentPos = 0;
		return getItem(currentPos);
	}

	@Override
	public int indexOf(Object o) {
		return items == null || o == null ? -1 : items.indexOf(o);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public ArrayList getItems(){
		return items;
	}

	@Override
	public String[] getSubTitles(String episodeUrl) {
		return null;
	}
	
	
	public void setPlayList(ShortVideoPlayList shortVideoPlayList){
		// Takes over the other list only when the ids match, that list has items and this one has
		// none. The items list object is shared, not copied, because getItems returns the field
		// itself.
		if(shortVideoPlayList!=null && shortVideoPlayList.getId() == this.getId() && shortVideoPlayList.getPlayCount()!=0 && getPlayCount()<=0){
			this.errorCode = shortVideoPlayList.getErrorCode();
			this.items  = shortVideoPlayList.getItems();
		}
	}
	
	public int getId() {
		return id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

}
