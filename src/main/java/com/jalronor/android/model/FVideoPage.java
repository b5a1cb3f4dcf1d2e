/*
 * Builds one page of FVideo items, either from database rows whose "Json" column holds a video or
 * from a JSON response string. From JSON it reads the current and next page ids, the total and a
 * cache stamp. Only on the first page, where the current id is 0, it also reads sorted recommend
 * tiles and tabs. It then adds each data video followed by its extra videos, and finally the
 * suggested keywords. A page with next id 0 is the last, and two pages are equal when fid and
 * cache stamp match.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.feed.HomeDataCache;
import com.jalronor.android.feed.HomeTab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FVideoPage{
	/**
	 * FVideo objects in display order; extra videos sit right after the video they came with.
	 */
	private ArrayList items = new ArrayList();
	private String fid;
	private int pageIndex;
	
	private long id;
	private long nextId;
	private int total;
	private String ver;
	private ArrayList recommends = new ArrayList();

	private boolean fromStorage = false;
	private ArrayList relatedKeywords = new ArrayList();
	private ArrayList tabs = new ArrayList();
	
	public FVideoPage() {
	}
	
	/**
	 * Rows whose Json does not parse are skipped; id and nextId stay 0, so such a page reports
	 * itself as both first and last.
	 */
	public FVideoPage(ArrayList listFromDB, String fid, int pageIndex) {
		this.fid = fid;
		this.pageIndex = pageIndex;
		if (listFromDB != null && listFromDB.size() != 0) {
			for (final Object obj : listFromDB) {
				final HashMap h = (HashMap)obj;
				final JSONObject jsonObject = HeaderJsonConverter.parseJsonObject((String) h.get("Json"));
				if (jsonObject != null) {
					items.add(new FVideo(jsonObject, this.fid));
				}
			}
		}
	}
	
	public FVideoPage(String data, String fid, int pageIndex) {
		this(data, fid, pageIndex, false);
	}
	
	public FVideoPage(String data, String fid, int pageIndex, boolean fromStorage) {
		this.fid = fid;
		this.pageIndex = pageIndex;
		this.fromStorage = fromStorage;
		final JSONObject json = HeaderJsonConverter.parseJsonObject(data);
		// Data that does not parse leaves an empty page with ids 0.
		if(json == null){
			return;
		}
		id = HeaderJsonConverter.getLong(json, "currentPageId");
		nextId = HeaderJsonConverter.getLong(json, "nextPageId");
		total = HeaderJsonConverter.getInt(json, "total", 0);
		ver =  HeaderJsonConverter.getString(json, "s_cache_stamp", null);
		// Uses the id read just above, so recommends and tabs are read only for the page whose
		// currentPageId is 0.
		if (isFirstPage()) {
			final JSONObject recommend = HeaderJsonConverter.getObject(json, "recommend");
			if (recommend != null) {
				final JSONArray tiles = HeaderJsonConverter.getArray(recommend, "data");
				recommends = TileData.getTileList(tiles);
				Collections.sort(recommends, new TileDataComparator(this));
				final JSONArray jsonTabs = HeaderJsonConverter.getArray(recommend,"tabs");
				if (jsonTabs != null && jsonTabs.length() > 0) {
					for (int i = 0; i < jsonTabs.length(); i++) {
						// Objects.requireNonNull throws NullPointerException if
						// HomeDataCache.getInstance returns null, ending construction.
						final HomeTab tab = new HomeTab(Objects.requireNonNull(HomeDataCache.getInstance()),
								HeaderJsonConverter.getObjectAt(jsonTabs, i));
						// A tab is kept only when it has at least one tile or a non-empty data
						// URL.
						if ((tab.tiles != null && tab.tiles.size() > 0) || !Utility.stringIsEmpty(tab.dataUrl))
							tabs.add(tab);
					}
				}
			}
		}
		JSONArray jsonArray = HeaderJsonConverter.getArray(json, "data");
		// Returning here also skips the suggests array, so a page with no data never gets related
		// keywords.
		if(jsonArray == null || jsonArray.length() == 0){
			return;
		}
		for(int index=0; index<jsonArray.length(); index++){
			final JSONObject jsonObject = HeaderJsonConverter.getObjectAt(jsonArray, index);
			if(jsonObject != null){
				final FVideo video = new FVideo(jsonObject, this.fid);
				final ArrayList vlist = video.getExtraVideos();
				// Extras follow their parent: data [V1 with extras E1 and E2, V2] gives items [V1,
				// E1, E2, V2].
				items.add(video);
				if (vlist != null && vlist.size() > 0)
					items.addAll(vlist);
			}
		}
		
		final JSONArray keywordarray = HeaderJsonConverter.getArray(json, "suggests");
		if (keywordarray == null || keywordarray.length() == 0) {
			return;
		}
		for (int n = 0; n < keywordarray.length(); ++n) {
			try {
				final Object obj = keywordarray.get(n);
				// Entries that are not strings are skipped; a JSONException is printed and the
				// loop moves on to the next entry.
				if (obj == null || !(obj instanceof String))
					continue;
				this.relatedKeywords.add((String) obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public ArrayList getmRecommend(){
		return recommends;
	}
	
	public ArrayList getTabs() {
		return tabs;
	}

	public ArrayList getmRelatedKeywords(){
		return this.relatedKeywords;
	}
	
	public long getId(){
		return id;
	}
	
	public long getNextId(){
		return nextId;
	}
	
	public int getTotal(){
		return total;
	}

	public String getVer() {
		return ver;
	}
	
	public int getPageIndex(){
		return pageIndex;
	}
	
	public String getFid(){
		return fid;
	}
	
	public boolean isFirstPage(){
		return id == 0;
	}
	
	public boolean isLastPage(){
		return nextId == 0;
	}
	
	public ArrayList getItems(){
		return items;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof FVideoPage))
			return false;
		// A page with an empty ver or fid is not equal to anything, itself included; otherwise
		// items are not compared.
		if (Utility.stringIsEmpty(ver))
			return false;
		if (Utility.stringIsEmpty(fid))
			return false;
		return fid.equals(((FVideoPage)o).getFid()) && ver.equals(((FVideoPage)o).getVer());
	}
	
	public int getCount() {
		return items.size();
	}
	
	public FVideo get(final int index) {
		if (index >= 0 && index < items.size()) {
			return (FVideo) items.get(index);
		} else {
			return null;
		}
	}
	
	public int indexOf(FVideo video) {
		return items.indexOf(video);
	}
	
	/**
	 * Removes any entry that equals the video before inserting, so the video ends up first without
	 * a duplicate.
	 */
	public void setFirstVideo(FVideo video) {
		if (items.contains(video))
			items.remove(video);
		items.add(0, video);
	}
	
	public boolean isFromStorage() {
		return fromStorage;
	}
}
