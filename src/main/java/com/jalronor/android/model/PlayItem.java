/*
 * Holds what the player needs for one item, plus a list of alternative sources of which one may be
 * selected. Selecting a source by index or by url copies that source's url, page url and
 * definition into the item's own fields, so the player reads videoPath rather than the list. The
 * source list and the selection change only under the list's lock, while title, position and the
 * other public fields are set freely. The decode type and a per-item session id are worked out on
 * demand.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Something the player can play: a title, the path being played and the sources it can be played
 * from. The selected source (sourceIndex) gives videoPath, pageUrl and currentVd; -1 means none is
 * selected. All access to the source list locks on it.
 */
public class PlayItem {
	public enum PlayItemType {
		Local, Http
	}

	public enum PlayItemSubType {
		Normal, WebVideo, Live
	}

	public String title;
	public String videoPath;
	public String pageUrl;
	public String subTitle;
	/** Set once the subtitle is settled (chosen, found or declined), so it is not asked again. */
	public boolean isSubTitleReady = false;
	/** Playback position in milliseconds, where playing resumes. */
	public int position;
	/** A forced decode type; -1 lets the current source and the settings decide. */
	public int playDecode = -1;
	/**
	 * Http unless a constructor or a caller marks the item Local; isURL and isLocal read only this
	 * field.
	 */
	public PlayItemType playItemType = PlayItemType.Http;
	public PlayItemSubType playItemSubType = PlayItemSubType.Normal;

	/**
	 * Final, so the object used as the lock never changes.
	 */
	protected final ArrayList playSources = new ArrayList();
	/** The same list as playSources, under the name the web-video code uses. */
	protected final ArrayList d = playSources;
	protected int sourceIndex = -1;
	protected int currentVd = -1;
	private String sessionId;

	public PlayItem() {
	}

	public String getTitle() {
		return title;
	}

	public void addSource(PlaySource source) {
		synchronized (playSources) {
			playSources.add(source);
		}
	}

	public int getSourceCount() {
		synchronized (playSources) {
			return playSources.size();
		}
	}

	/**
	 * An index out of range gives null instead of throwing.
	 */
	public PlaySource getSource(int index) {
		synchronized (playSources) {
			return index >= 0 && index < playSources.size() ? (PlaySource) playSources.get(index) : null;
		}
	}

	public int getSourceIndex() {
		return sourceIndex;
	}

	/**
	 * Null while no source is selected or the index no longer fits the list.
	 */
	public PlaySource getCurrentSource() {
		synchronized (playSources) {
			if (sourceIndex >= 0 && sourceIndex < playSources.size())
				return (PlaySource) playSources.get(sourceIndex);
			return null;
		}
	}

	/**
	 * Selects a source; its url, page url and definition become the item's. An index outside the
	 * list changes nothing.
	 */
	public void setSourceIndex(int index) {
		synchronized (playSources) {
			if (index < 0 || index >= playSources.size())
				return;
			PlaySource source = (PlaySource) playSources.get(index);
			sourceIndex = index;
			videoPath = source.url;
			pageUrl = source.pageUrl;
			currentVd = source.vd;
		}
	}

	public void setSourceUrl(String url) {
		setSourceUrl(url, -1);
	}

	/**
	 * Selects the first source with this url, and with this definition when vd >= 0. The url
	 * becomes videoPath even when no source has it; sourceIndex then stays as it was.
	 */
	public void setSourceUrl(String url, int vd) {
		synchronized (playSources) {
			// Example: with sources A (vd 1) and A (vd 2) and vd 2, currentVd is set to 2 and the
			// loop stops at index 1. With vd -1, the loop stops at index 0 and currentVd becomes
			// 1.
			videoPath = url;
			// A given definition is kept even when no source matches it.
			if (vd >= 0)
				currentVd = vd;
			for (int i = 0; i < playSources.size(); i++) {
				PlaySource source = (PlaySource) playSources.get(i);
				if (source != null && url != null && url.equals(source.url) && (vd < 0 || source.vd == vd)) {
					sourceIndex = i;
					pageUrl = source.pageUrl;
					currentVd = source.vd;
					break;
				}
			}
		}
	}

	/**
	 * The forced decode type, else the current source's, else the player setting.
	 */
	public int getDecodeType() {
		// Example: playDecode -1 and a source asking for 2 give 2; with neither set, the player
		// setting from AppConfig decides.
		if (playDecode != -1)
			return playDecode;
		PlaySource source = getCurrentSource();
		if (source != null && source.getDecodeType() != -1)
			return source.getDecodeType();
		return AppConfig.getPlayDecode();
	}

	public boolean isURL() {
		return playItemType == PlayItemType.Http;
	}

	public boolean isLocal() {
		return playItemType == PlayItemType.Local;
	}

	/**
	 * Made on first use; it ties the play events of one item together.
	 */
	public synchronized String getSessionId() {
		// Synchronized so that two first calls cannot make two different ids.
		if (sessionId == null)
			sessionId = UUID.randomUUID().toString();
		return sessionId;
	}

	public Map toMap() {
		Map map = new HashMap();
		// Strings go through Utility.checkNullString before they enter the map; position is stored
		// as a number.
		map.put("title", Utility.checkNullString(title));
		map.put("url", Utility.checkNullString(videoPath));
		map.put("pageUrl", Utility.checkNullString(pageUrl));
		map.put("position", position);
		return map;
	}
}
