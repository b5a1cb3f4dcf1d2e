package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the live channel list, downloaded from the videolive url, and tells which channels are
 * favorites (config_live_favorites, channel ids separated by commas). A forced download asks for
 * the whole list; otherwise the time of the last download is sent so the server can answer with
 * what changed.
 */
public final class LiveChannelManager {
	private static LiveChannelManager instance = null;
	/** Set when a forced download was asked for before the manager existed. */
	private static boolean needForced = false;

	final ArrayList channels = new ArrayList();
	long lastDownloadTime = 0;
	boolean downloading = false;

	public static synchronized boolean hasInstance() {
		return instance != null;
	}

	public static synchronized LiveChannelManager getInstance() {
		if (instance == null)
			instance = new LiveChannelManager();
		return instance;
	}

	public static synchronized void setNeedForced() {
		needForced = true;
	}

	/**
	 * Starts a download in the background unless one is running. A pending forced request makes
	 * this download forced.
	 */
	public void downloadLiveChannel(boolean force) {
		synchronized (LiveChannelManager.class) {
			force = force || needForced;
			needForced = false;
		}
		synchronized (channels) {
			if (downloading)
				return;
			downloading = true;
		}
		String time = force || lastDownloadTime == 0 ? "0" : String.valueOf(lastDownloadTime / 1000);
		Utility.runInBackground(new LiveChannelDownloadTask(this, AppConfig.getVideoLiveUrl(time)));
	}

	public boolean isFavorited(String channelId) {
		if (Utility.stringIsEmpty(channelId))
			return false;
		String ids = AppConfig.getConfig("config_live_favorites", "");
		return Arrays.asList(ids.split(",")).contains(channelId);
	}
}
