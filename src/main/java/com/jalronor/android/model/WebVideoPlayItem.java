/*
 * Play item for a web video episode whose sources are added to, picked from and cleared in d, with
 * each access synchronized on d. addSource inserts by sort id and stamps the time, isForParser
 * clears everything once ten minutes pass without an add, and the selection methods pick a source
 * by site name and definition.
 */
package com.jalronor.android.model;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class WebVideoPlayItem extends PlayItem implements WebVideoUrlParserManager.IUrlParserManagerSource {
	public int videoId;
	public int collectionId;
	public int episodeId;
	public int episode;
	public String episodeTitle;
	public String episodeDesc;
	public String webVideoTitle;
	public String collectionTitle;
	public boolean needRequestEpisodeList = false;
	public int statId;
	public String ad_bottom;
	/** The episode's length in seconds, as its list gives it; 0 when unknown. */
	public int duration;
	/**
	 * Titles start as "" so toMap puts empty strings rather than null unless a caller assigns
	 * null.
	 */
	public WebVideoPlayItem()
	{
		super();
		this.episodeTitle = "";
		this.webVideoTitle = "";
		this.collectionTitle = "";
		playItemType = PlayItemType.Http;
		playItemSubType = PlayItemSubType.WebVideo;
	}
	
	@Override
	public int getWebVideoId() {
		return videoId;
	}

	@Override
	public int getCollectionId() {
		return collectionId;
	}

	@Override
	public int getEpisode() {
		return episode;
	}

	@Override
	public int getEpisodeId() {
		return episodeId;
	}

	/**
	 * Returns the inherited title, not webVideoTitle or episodeTitle.
	 */
	@Override
	public String getVideoTitle() {
		return title;
	}

	/**
	 * Because lastSourceTime starts at 0, a call before any addSource always takes the reset
	 * branch; returns true while videoPath is empty afterwards.
	 */
	@Override
	public boolean isForParser() {
		synchronized (d) {
			if (System.currentTimeMillis() - lastSourceTime > 600000) {
				// no source added for 10 minutes: drop the stale sources and parse again
				d.clear();
				sourceIndex = -1;
				currentVd = -1;
				videoPath = null;
				pageUrl = null;
			}
			return Utility.stringIsEmpty(videoPath);
		}
	}
	private long lastSourceTime = 0;
	/**
	 * Keeps WebVideoSource entries in descending sort id order, a new one going ahead of equal
	 * ids: with [9, 5, 2], adding 5 inserts at index 1, adding 1 finds no match and appends. Other
	 * sources always append.
	 */
	@Override
	public void addSource(PlaySource source) {
		synchronized (d) {
			int index = -1;
			if (source instanceof WebVideoSource) {
				final int listSize = d.size();
				for (int i = 0; i < listSize; i++) {
					if (d.get(i) instanceof WebVideoSource) {
						int sortId = ((WebVideoSource)d.get(i)).getSortId();
						int sortId2 = ((WebVideoSource)source).getSortId();
						if (sortId <= sortId2) {
							index = i;
							break;
						}
					}
				}
			}
			if (index >= 0) {
				d.add(index, source);
				// An insert shifts later entries by one, so setSourceUrl is run again with the
				// current path and vd; an append shifts nothing.
				if (!Utility.stringIsEmpty(videoPath) && currentVd >= 0)
						setSourceUrl(videoPath, currentVd);
			} else
				d.add(source);
			lastSourceTime = System.currentTimeMillis();
		}
	}

	
	/**
	 * Tries one matcher: by definition when checkVd and vd > 0, else by site name when checkSource
	 * and siteName is non-empty, else by validity when checkValid; then falls back to
	 * getPlaySource.
	 */
	public void setSourceUrlWithSiteNameAndVd(String siteName, int vd, boolean checkVd, boolean checkSource, boolean checkValid) {
		int sourceIdx = -1;
		PlaySource playSource = null;
		synchronized (d) {
			if (checkVd && vd > 0)
				playSource = WebVideoSourceOrder.getPlaySourceWithVD(d, siteName, vd);
			else {
				if (checkSource && !Utility.stringIsEmpty(siteName)) {
					playSource = WebVideoSourceOrder.getPlaySourceWithSiteName(d, siteName, vd);
				} else if (checkValid)
					playSource = WebVideoSourceOrder.getPlaySourceWithValid(d, siteName, vd);
			}
			if (playSource == null)
				playSource = WebVideoSourceOrder.getPlaySource(d,  siteName, vd);
			
			if (playSource != null)
				sourceIdx = d.indexOf(playSource);
			
			// A miss, or an empty d, still selects index 0; setSourceIndex runs after the lock is
			// released.
			if (sourceIdx < 0)
				sourceIdx = 0;
		}

		setSourceIndex(sourceIdx);
	}
	
	/**
	 * This and the next two methods give 0, null or VideoDefinition_None when there is no current
	 * source or it is not a WebVideoSource.
	 */
	public int getCurrentMediaId() {
		PlaySource playSource = getCurrentSource();
		if (playSource != null) {
			if (playSource instanceof WebVideoSource) {
				return ((WebVideoSource)playSource).getId();
			}
		}		
		return 0;
	}
	public String getCurrentSiteName() {
		PlaySource playSource = getCurrentSource();
		if (playSource != null) {
			if (playSource instanceof WebVideoSource) {
				return ((WebVideoSource)playSource).getSiteName();
			}
		}		
		return null;
	}
	public VideoDefinition getCurrentVideoDefinition() {
		PlaySource playSource = getCurrentSource();
		VideoDefinition vd = VideoDefinition.VideoDefinition_None;
		if (playSource != null) {
			if (playSource instanceof WebVideoSource) {
				return ((WebVideoSource)playSource).getParseResolution();
			}
		}		
		return vd;
	}
	
	/**
	 * Returns a new list of distinct non-empty site names, in SiteOrderComparator order.
	 */
	public ArrayList getSiteNameArray() {
		synchronized (d) {
			ArrayList siteNameArray = new ArrayList();
			final int listSize = d.size();
			PlaySource item;
			String siteName;
			for (int i = 0; i < listSize; i++) {
				item = (PlaySource) d.get(i);
				if (item instanceof WebVideoSource) {
					siteName = ((WebVideoSource)item).getSiteName();
					if (!Utility.stringIsEmpty(siteName) && !siteNameArray.contains(siteName))
						siteNameArray.add(siteName);
				}
			}
			Collections.sort(siteNameArray, new SiteOrderComparator(this));
			return siteNameArray;
		}
	}
	
	public ArrayList getVideoDefinitionArray() {
		synchronized (d) {
			ArrayList videoDefinitionArray = new ArrayList();
			// No context yields an empty list before d is read.
			if (Utility.getContext() == null)
				return videoDefinitionArray;
			final int size = d.size();
			VideoDefinition vd;
			for (int i = 0; i < size; i++) {
				PlaySource source = (PlaySource) d.get(i);
				if (source instanceof WebVideoSource) {
					vd = ((WebVideoSource) source).getParseResolution();
					if (vd != VideoDefinition.VideoDefinition_None) {
						// Deduplicating after merge lists two resolutions that merge to one value
						// only once.
						VideoDefinition merged = VideoDefinition.merge(vd);
						if (!videoDefinitionArray.contains(merged))
							videoDefinitionArray.add(merged);
					}
				}
			}
			Collections.sort(videoDefinitionArray, new DefinitionOrderComparator(this));
			return videoDefinitionArray;
		}
	}
	
	/**
	 * Takes the first entry whose site name and vd both match and sets the index, page url, path
	 * and vd directly rather than through setSourceIndex; a null siteName never matches.
	 */
	public boolean setSourceUrlbySiteSource(String siteName, int vd) {
		synchronized (d) {
			if(d != null && d.size() > 0){
				int size = d.size();
				
				for(int i = 0; i < size; i++){
					PlaySource ps = (PlaySource) d.get(i);
					if(ps != null && ps instanceof WebVideoSource){
						WebVideoSource webVideoPS = (WebVideoSource) ps;
						if(webVideoPS.getSiteName() != null && webVideoPS.getSiteName().equals(siteName) && vd == webVideoPS.vd){
							sourceIndex = i;
							this.pageUrl = webVideoPS.pageUrl;
							this.videoPath = webVideoPS.url;
							this.currentVd = webVideoPS.vd;
							return true;
						}
					}
				}
			}
			return false;
		}
	}
	@Override
	public Map toMap() {
		Map arguments = super.toMap();
		arguments.put("vid", videoId);
		arguments.put("cid", collectionId);
		// mid is the current source's id, 0 when there is none.
		arguments.put("mid", getCurrentMediaId());
		arguments.put("eid", episodeId);
		arguments.put("videoTitle", webVideoTitle);
		arguments.put("collectionTitle", collectionTitle);
		arguments.put("episodeTitle", episodeTitle);
		return arguments;
	}
}
