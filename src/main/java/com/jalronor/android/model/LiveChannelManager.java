/*
 * Singleton whose first getInstance starts a download. downloadLiveChannel guards the download
 * with the downloading flag under the channels lock and hands the work to LiveChannelDownloadTask,
 * which fills channels and categories. Favourites are kept as comma-separated ids in the config
 * and are read and rewritten on each call. getCategory puts the two fixed categories first, and
 * getPlayList filters the channels by category id.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the live channel list and its categories, downloaded from the videolive url when the
 * manager is made, and tells which channels are favorites (config_live_favorites, channel ids
 * separated by commas). A forced download asks for the whole list; otherwise the time of the last
 * download is sent so the server can answer with what changed. The categories start with the
 * favourites (-90) and the channels of the device's province (-91).
 */
public final class LiveChannelManager {
	private static LiveChannelManager instance = null;
	/** Set when a forced download was asked for before the manager existed. */
	private static boolean needForced = false;

	/**
	 * Also serves as the lock for categories and downloading, shared with LiveChannelDownloadTask.
	 */
	final ArrayList channels = new ArrayList();
	final ArrayList categories = new ArrayList();
	long lastDownloadTime = 0;
	boolean downloading = false;

	public static synchronized boolean hasInstance() {
		return instance != null;
	}

	public static synchronized LiveChannelManager getInstance() {
		if (instance == null) {
			instance = new LiveChannelManager();
			instance.downloadLiveChannel(false);
		}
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
			// needForced is read and cleared under the class lock, the same lock setNeedForced
			// takes, so a pending request is used only once.
			force = force || needForced;
			needForced = false;
		}
		synchronized (channels) {
			if (downloading)
				return;
			downloading = true;
		}
		// The time is sent in seconds, so a last download at 90,500 ms sends "90". "0" asks for
		// the whole list.
		String time = force || lastDownloadTime == 0 ? "0" : String.valueOf(lastDownloadTime / 1000);
		Utility.runInBackground(new LiveChannelDownloadTask(this, AppConfig.getVideoLiveUrl(time)));
	}

	public boolean isFavorited(String channelId) {
		if (Utility.stringIsEmpty(channelId))
			return false;
		String ids = AppConfig.getConfig("config_live_favorites", "");
		// Whole ids are compared, so "12" does not match the setting "112,13".
		return Arrays.asList(ids.split(",")).contains(channelId);
	}

	/** Adds the channel to the favourites, or takes it out when it is one. */
	public void toggleFavorite(String channelId) {
		ArrayList ids = new ArrayList(Arrays.asList(AppConfig.getConfig("config_live_favorites", "").split(",")));
		// split gives [""] for an empty setting; removing it keeps an empty entry out of the
		// joined text.
		ids.remove("");
		// remove returns true only when the id was already there, so one call adds the id and the
		// next call removes it.
		if (!ids.remove(channelId))
			ids.add(channelId);
		AppConfig.setConfig("config_live_favorites", android.text.TextUtils.join(",", ids));
	}

	public ArrayList getCategory() {
		ArrayList out = new ArrayList();
		out.add(new Category(Utility.getContext().getString(R.string.livechannel_fav), -90));
		// The local category is offered only when a province is known.
		if (!Utility.stringIsEmpty(AppConfig.getProvince()))
			out.add(new Category(Utility.getContext().getString(R.string.livechannel_local), -91));
		synchronized (channels) {
			out.addAll(categories);
		}
		return out;
	}

	/** The channels of the channel's category, at the channel. */
	public PlayList getPlayList(LiveChannel channel) {
		// A null channel asks for category 0.
		return getPlayList(channel == null ? 0 : channel.cid, channel);
	}

	/** The channels of a category, at the current channel when it is among them. */
	public PlayList getPlayList(int cid, LiveChannel current) {
		PlayList list = new PlayList();
		synchronized (channels) {
			for (Object channel : channels)
				if (((LiveChannel) channel).isInCateogry(cid))
					list.add((LiveChannel) channel);
		}
		// indexOf gives -1 when current is null or outside the category, so the list starts at
		// position 0.
		list.setCurrentPos(Math.max(0, list.indexOf(current)));
		return list;
	}
}
