/*
 * Listens for player state changes. Each time the player reports it has stopped while playing a
 * web video episode, it writes that episode and the player's position as the video's play history.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.view.player.PlayerManager;

/**
 * Keeps the play history of the web video episodes that the player plays: when playback stops
 * or the player screen goes away, the episode and its position are stored.
 */
public final class WebPlayHistoryRecorder implements MRObserver {
	/**
	 * Set once by watch; its presence stops a second registration.
	 */
	private static WebPlayHistoryRecorder instance = null;

	/** Starts listening to the player, once per process. */
	public static synchronized void watch() {
		if (instance == null) {
			instance = new WebPlayHistoryRecorder();
			ObserverManager.getInstance().addObserver("notify_playstate_changed", instance);
		}
	}

	@Override
	public void notify(String event, Object sender, Object playing) {
		// Only a stop sent by PlayerManager counts; a null or true state, or another sender, is
		// ignored.
		if (!(sender instanceof PlayerManager) || !Boolean.FALSE.equals(playing))
			return;
		PlayItem item = ((PlayerManager) sender).getCurrentItem();
		if (!(item instanceof WebVideoPlayItem))
			return;
		WebVideoPlayItem episode = (WebVideoPlayItem) item;
		WebPlayHistory history = new WebPlayHistory();
		history.videoId = episode.videoId;
		history.collectionId = episode.collectionId;
		history.episodeId = episode.episodeId;
		history.number = episode.episode;
		history.title = episode.episodeTitle;
		// videoPath is the url being played, which is the selected source's url after
		// setSourceIndex.
		history.url = episode.videoPath;
		history.duration = episode.duration;
		history.position = ((PlayerManager) sender).getCurrentPosition();
		WebPlayHistory.save(history);
	}
}
