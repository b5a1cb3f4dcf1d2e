/*
 * Fetches the tvplaylist text for this playlist's id, parses it into a ShortVideoPlayList and
 * attaches that to the given playlist. It then notifies observers of
 * notify_fvideoplaylist_changed, with the activity and the filled playlist. The key ties this
 * fetch to the activity's requestedPlaylists.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.ShortVideoPlayList;

/**
 * Fetches the videos of the playlist after the one playing (tvplaylist), so the player can go on
 * into it; the player's next button follows.
 */
final class NextPlaylistLoader implements Runnable {
	final FVideoChannelActivity activity;
	final ShortVideoPlayList playList;
	final String key;

	NextPlaylistLoader(FVideoChannelActivity activity, ShortVideoPlayList playList, String key) {
		this.activity = activity;
		this.playList = playList;
		this.key = key;
	}

	@Override
	public final void run() {
		String text = HttpRequest.httpRequestString(AppConfig.getTvPlaylistUrl(new Integer[] {playList.getId()}));
		if (text == null) {
			// A failed fetch removes the key from requestedPlaylists, so the same playlist can be
			// asked for again later; on success the key is kept.
			activity.requestedPlaylists.remove(key);
			return;
		}
		playList.setPlayList(new ShortVideoPlayList(text));
		ObserverManager.getInstance().notify("notify_fvideoplaylist_changed", activity, playList);
	}
}
