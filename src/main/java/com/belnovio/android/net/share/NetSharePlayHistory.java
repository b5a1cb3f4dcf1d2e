/*
 * Holds one row of the NetSharePlayHistory table in memory, and loads or clears the whole table
 * through the database handle from BaseContentProvider.Default. getAllPlayHistory returns a map
 * keyed by content key, and equals and hashCode compare only that key, so histories for the same
 * content are treated as one. The checking and checkValid flags are plain state for a reachability
 * test against getCheckConnectedUrl; this class only stores them.
 */
package com.belnovio.android.net.share;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.SqlDatabase;
import com.belnovio.android.util.Utility;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The play history of one network-share file: type 0 for UPnP content, 1 for Samba. The content
 * key names the content (see DeviceContent.getPlayHistoryContentKey) and the extras hold what its
 * PLAYHISTORY_CREATOR needs to rebuild it. Histories are kept in the NetSharePlayHistory table.
 */
public class NetSharePlayHistory {
	public int Duration;
	public int PlayPosition;
	public long PlayTime;
	public String Sample;
	private String title;
	private String resource;
	private String contentKey;
	private int playHistoryType;
	/**
	 * Starts as an empty object, so getExtraInfo never returns null, even when the stored Extra
	 * column fails to parse.
	 */
	private JSONObject extraInfo = new JSONObject();
	private String videoFrameSize;
	/**
	 * Both flags are false for new and loaded histories; only the setters change them.
	 */
	private boolean checking = false;
	private boolean checkValid = false;

	/**
	 * Rebuilds a DeviceContent from the stored fields. getCheckConnectedUrl uses the Samba
	 * implementation, SambaDeviceContent.PLAYHISTORY_CREATOR.
	 */
	public interface PlayHistoryCreator {
		DeviceContent createFromPlayHistory(NetSharePlayHistory history);
	}

	/** Every stored history by its content key; empty without a database. */
	public static ConcurrentHashMap getAllPlayHistory() {
		// Raw map: the keys are content-key Strings and the values NetSharePlayHistory objects, so
		// callers must cast.
		ConcurrentHashMap histories = new ConcurrentHashMap();
		// The handle from getDB belongs to this method and is closed after the loop.
		SqlDatabase db = BaseContentProvider.Default == null ? null : BaseContentProvider.Default.getDB();
		if (db == null)
			return histories;
		// Each row is cast to a HashMap from column name to value; a row of any other type throws
		// ClassCastException.
		for (Object row : db.query("select * from NetSharePlayHistory")) {
			HashMap item = (HashMap) row;
			NetSharePlayHistory history = new NetSharePlayHistory();
			history.contentKey = (String) item.get("ContentKey");
			history.title = (String) item.get("Title");
			history.resource = (String) item.get("Resource");
			history.playHistoryType = Utility.parseInt(item.get("Type"));
			history.Duration = Utility.parseInt(item.get("Duration"));
			history.PlayPosition = Utility.parseInt(item.get("PlayPosition"));
			history.PlayTime = Utility.parseLong(item.get("PlayTime"));
			history.Sample = (String) item.get("Sample");
			history.videoFrameSize = (String) item.get("VideoFrameSize");
			try {
				// A null or malformed Extra column throws here, and the catch keeps the empty
				// default object.
				history.extraInfo = new JSONObject((String) item.get("Extra"));
			} catch (Exception e) {
			}
			// Rows without a key are skipped because they could not be looked up. When two rows
			// share a key, the row read last wins.
			if (history.contentKey != null)
				histories.put(history.contentKey, history);
		}
		db.close();
		return histories;
	}

	public static void clearAllPlayHistory() {
		SqlDatabase db = BaseContentProvider.Default == null ? null : BaseContentProvider.Default.getDB();
		if (db != null) {
			db.execute("delete from NetSharePlayHistory");
			db.close();
		}
	}

	/**
	 * The HTTP address that answers while the file can be reached: the UPnP item's own address, or
	 * for a Samba file the address the local media server streams it at.
	 */
	public String getCheckConnectedUrl() {
		// Type 1 rebuilds the Samba content from this history and asks it for its resource. Every
		// other type, including 0 for UPnP, returns the stored resource directly.
		if (playHistoryType == 1) {
			DeviceContent content = SambaDeviceContent.PLAYHISTORY_CREATOR.createFromPlayHistory(this);
			// Null when the creator cannot rebuild the content.
			return content == null ? null : content.getResource();
		}
		return resource;
	}

	/** Histories are the same when they name the same content. */
	@Override
	public boolean equals(Object o) {
		// A history with a null key equals no other history. hashCode uses the same key, so the
		// two stay consistent as map keys.
		return o instanceof NetSharePlayHistory && contentKey != null
				&& contentKey.equals(((NetSharePlayHistory) o).contentKey);
	}

	@Override
	public int hashCode() {
		return contentKey == null ? 0 : contentKey.hashCode();
	}

	public String getVideoFrameSize() {
		return videoFrameSize;
	}

	public void setVideoFrameSize(String videoFrameSize) {
		this.videoFrameSize = videoFrameSize;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getContentKey() {
		return contentKey;
	}

	public void setContentKey(String contentKey) {
		this.contentKey = contentKey;
	}

	public int getPlayHistoryType() {
		return playHistoryType;
	}

	public void setPlayHistoryType(int playHistoryType) {
		this.playHistoryType = playHistoryType;
	}

	public JSONObject getExtraInfo() {
		return extraInfo;
	}

	public boolean isChecking() {
		return checking;
	}

	public void setChecking(boolean checking) {
		this.checking = checking;
	}

	public boolean isCheckValid() {
		return checkValid;
	}

	public void setCheckValid(boolean checkValid) {
		this.checkValid = checkValid;
	}

	public void setDuration(int duration) {
		Duration = duration;
	}

	public void setPlayPosition(int playPosition) {
		PlayPosition = playPosition;
	}

	public long getPlayTime() {
		return PlayTime;
	}

	public void setPlayTime(long playTime) {
		PlayTime = playTime;
	}
}
