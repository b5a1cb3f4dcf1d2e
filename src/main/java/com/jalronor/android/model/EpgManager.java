/*
 * Lazily made singleton holding a map from channel id to programme list. getEpgItems reads the
 * map, may start an asynchronous request whose callback later calls updatePrograms, and filters
 * out programmes that have ended.
 */
package com.jalronor.android.model;

import com.jalronor.android.HttpLoader;
import com.jalronor.android.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps each live channel's programme guide, asked of the epg url (EpgRequestCallback stores the
 * answer and sends notify_epgupdated with the channel id).
 */
public final class EpgManager {
	private static EpgManager instance = null;
	private final HashMap programs = new HashMap();

	public static synchronized EpgManager getInstance() {
		if (instance == null)
			instance = new EpgManager();
		return instance;
	}

	/**
	 * The channel's programmes from the one playing now on (none while the guide is unknown). A
	 * guide is asked for when force is set or none is held.
	 */
	public ArrayList<EpgItem> getEpgItems(String channelId, boolean force) {
		ArrayList<EpgItem> items;
		synchronized (programs) {
			items = (ArrayList<EpgItem>) programs.get(channelId);
		}
		// The request is asynchronous, so the first call for a channel returns an empty list. A
		// later call, made after notify_epgupdated, sees the guide. An empty or null id is never
		// requested.
		if ((force || items == null) && channelId != null && channelId.length() > 0)
			HttpLoader.requestAsync(AppConfig.getEpgUrl(channelId), new EpgRequestCallback(this, channelId), channelId);
		ArrayList<EpgItem> out = new ArrayList<EpgItem>();
		long now = System.currentTimeMillis();
		for (int i = 0; items != null && i < items.size(); i++) {
			// A programme has ended once the next one has started. With starts at 10:00, 11:00 and
			// 12:00 and the time 11:30, the 10:00 item is dropped. The last item is always kept.
			boolean ended = i + 1 < items.size() && items.get(i + 1).startTime.getTime() <= now;
			if (!ended)
				out.add(items.get(i));
		}
		return out;
	}

	final void updatePrograms(String channelId, ArrayList items) {
		synchronized (programs) {
			programs.put(channelId, items);
		}
	}
}
