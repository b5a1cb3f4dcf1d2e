/*
 * Runs one playback session on a VideoView it owns. Every start goes through open(): it first
 * stops whatever was playing (the P2P channel and the video), then hands the item to the
 * background parser, to the P2P plugin, or plays its path directly. The MediaPlayer callbacks move
 * the session on: onPrepared marks it prepared and starts the once-a-second ProgressEvent,
 * onCompletion moves along the list, and errors or empty paths go through fail(), which tries a
 * live channel's next source before raising the error prompt. The prepared, stopped, finished and
 * released flags and the status are the state that the targets and the key handling read, and
 * every status change goes through setStatus so the current target stays in step.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.TimedText;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.belnovio.android.player.PlayerState;
import com.belnovio.android.player.PlayerStatus;
import com.belnovio.android.plugin.IP2PPlayer;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoHistory;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.PlayListProvider;
import com.jalronor.android.model.PlaySource;
import com.jalronor.android.model.UrlParserItemParseResult;
import com.jalronor.android.model.WebVideoUrlParserManager;
import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;

import java.util.ArrayList;

/**
 * One playback session: plays the items of a PlayListProvider one after another in a VideoView
 * that it puts into the PlayerView, and shows its state on its PlayerTarget (the small overlay or
 * the full-screen controller). At the end of the list the PlayerCallback decides what comes next.
 * The session made last is getInstance(), and PlayerState is active, until it is released.
 */
public class PlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnTimedTextListener {
	/**
	 * Set by every constructor call, so a newer session replaces an older one here; release()
	 * clears it only while it still points to this session.
	 */
	private static PlayerManager sInstance = null;

	public static PlayerManager getInstance() {
		return sInstance;
	}

	/**
	 * The same session as getInstance(): null before any session was made and after the current
	 * one is released.
	 */
	public static PlayerManager getPlayer() {
		return sInstance;
	}

	private final PlayerCallback callback;
	private final PlayerView playerView;
	private final VideoView videoView;
	private PlayListProvider playList = null;
	private PlayerTarget target = null;
	private PlayItem currentItem = null;
	private PlayerStatus status = PlayerStatus.Stopped;
	// Set after a playback error; it takes the keys until the item is tried again.
	private PlayErrorPrompt errorPrompt = null;
	/**
	 * prepared: onPrepared ran for the open item and no stop or error came since; stopped: stop()
	 * ran and nothing was opened since; finished: the list ran out or open got null; released:
	 * release() ran, which also ends the progress loop.
	 */
	private boolean prepared = false, stopped = true, finished = false, released = false;
	private boolean subtitleShown = true;
	/**
	 * Taken in onPrepared and used only to apply the speed, so it is the player of the last
	 * prepared item.
	 */
	private MediaPlayer mediaPlayer = null;
	/**
	 * Kept across items: onPrepared applies it again whenever it is not 1.
	 */
	private float speed = 1f;
	/** Where the opened item started (its saved position), in milliseconds. */
	private int resumePosition = 0;
	/**
	 * One runnable reused for every progress tick, so postProgress can drop a pending tick before
	 * posting it again.
	 */
	private final ProgressEvent progressEvent = new ProgressEvent(this);
	/** The source whose channel the P2P_Player plugin was last asked to start (see openP2P). */
	private PlaySource p2pSource = null;
	/** Finds the path of the web video being opened; null when none is being parsed. */
	private WebVideoUrlParserManager parser = null;

	public PlayerManager(Context context, PlayerCallback callback, PlayerView playerView) {
		this.callback = callback;
		this.playerView = playerView;
		videoView = new VideoView(context);
		// Only the decoder's surface: the screens take the keys, so it does not keep the focus a
		// VideoView asks for when it is made.
		videoView.setFocusable(false);
		videoView.clearFocus();
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		// Making a session makes it the current one at once, before setup or any play call.
		sInstance = this;
		PlayerState.setActive(true);
	}

	/**
	 * Only stores the list and the target: nothing plays and the target is not told the status
	 * (setTarget does that).
	 */
	public final void setup(PlayListProvider playList, PlayerTarget target) {
		this.playList = playList;
		this.target = target;
	}

	/**
	 * Readies the player screen's session: a PlayListProvider is played as it is, a single PlayItem
	 * as a list of one. The controller becomes the target and is shown; nothing plays until
	 * reload().
	 */
	public final void setPlayItem(Object item, PlayerController controller) {
		// Any other kind of item, or null, leaves the list null, so isValid() is false and play()
		// opens null, which finishes the session.
		PlayListProvider list = null;
		if (item instanceof PlayListProvider) {
			list = (PlayListProvider) item;
		} else if (item instanceof PlayItem) {
			PlayList single = new PlayList();
			single.add((PlayItem) item);
			// Makes the only item current, since play() plays the list's current item.
			single.setCurrentPos(0);
			list = single;
		}
		setup(list, controller);
		if (controller != null)
			controller.setActive(true);
	}

	/**
	 * The session has something to play.
	 */
	public final boolean isValid() {
		return playList != null && playList.getPlayCount() > 0;
	}

	/**
	 * Where (in milliseconds) the item to be opened starts, e.g. the position saved before the
	 * player screen was made anew.
	 */
	public final void setStartPosition(int position) {
		// Before anything is opened, the position goes to the list's start item, which reload()
		// then opens; after that it goes to the open item. For example, setStartPosition(90000)
		// followed by reload() starts at 1:30.
		PlayItem item = currentItem != null ? currentItem : playList == null ? null : playList.getStartItem();
		if (item != null)
			item.position = position;
	}

	/**
	 * Opens the item again where it stopped (its saved position); before anything was opened, the
	 * list's start item. The player screen calls it when it comes back.
	 */
	public final void reload() {
		open(currentItem != null ? currentItem : playList == null ? null : playList.getStartItem());
	}

	/**
	 * Plays the list's current item.
	 */
	public final void play() {
		open(playList == null ? null : playList.getCurrentItem());
	}

	public final void setPlayList(PlayListProvider playList) {
		// Replaces the list and plays its current item at once; open stops any video of the old
		// list first.
		this.playList = playList;
		play();
	}

	public final void setPlaylist(PlayListProvider playList) {
		setPlayList(playList);
	}

	public final PlayListProvider getPlayListProvider() {
		return playList;
	}

	/**
	 * The new target shows the session's state at once.
	 */
	public final void setTarget(PlayerTarget target) {
		this.target = target;
		if (target != null)
			target.setStatus(status);
	}

	public final PlayerTarget getTarget() {
		return target;
	}

	/**
	 * Stops the video that plays, so the list can be loaded again; the session goes on.
	 */
	public final void prepareReload() {
		// Clearing p2pSource here means that a plugin result still in flight for the old source is
		// dropped when its UI callback compares p2pSource.
		openP2P(null);
		videoView.stopPlayback();
		// seekTo, getDuration, applySpeed and savePosition all check this flag, so they do nothing
		// until the next onPrepared.
		prepared = false;
	}

	/**
	 * Readies the session for a new list: nothing plays, and it is neither finished nor stopped.
	 */
	public final void reset() {
		prepareReload();
		errorPrompt = null;
		finished = false;
		// Unlike stop(), it leaves the status on the target as it was and sends no playstate
		// notice.
		stopped = false;
	}

	private void open(PlayItem item) {
		// Stops the P2P channel and the video of the previous item; a parse still running is
		// stopped further down by parse(item).
		prepareReload();
		// Set before anything starts, because the background callbacks of openP2P and parse
		// compare against it to drop results for an item that is no longer open.
		currentItem = item;
		errorPrompt = null;
		// A null item means the list has run out, so the session counts as finished rather than
		// failed.
		if (item == null) {
			finished = true;
			setStatus(PlayerStatus.Stopped);
			return;
		}
		finished = false;
		stopped = false;
		// A live channel from the channel list plays its best source.
		if (item instanceof LiveChannel && item.getCurrentSource() == null)
			((LiveChannel) item).setSources(null);
		// Kept for getResumePosition: the saved position this opening of the item starts from.
		resumePosition = item.position;
		// The view is cleared and given the surface on every open; isAudioOnly already reads the
		// currentItem set above, so the binding matches this item's path.
		playerView.clearView();
		playerView.setVideoSurface(videoView);
		playerView.bind(this, isAudioOnly());
		// Observers hear of the new item before it starts, even when it goes on to the parser or
		// the plugin.
		ObserverManager.getInstance().notify("notify_player_playitem_changed", this, item);
		// The order matters: a web item still to be parsed has no path yet, so it must be taken
		// here before the empty-path check below fails it.
		if (parse(item))
			return;
		// An item without a path has nothing to play: it fails like a video that cannot be opened.
		if (Utility.stringIsEmpty(item.videoPath)) {
			fail();
			return;
		}
		// A source that the plugin takes plays later with its resolved url, so the direct start
		// below is skipped.
		if (openP2P(item))
			return;
		videoView.setVideoPath(item.videoPath);
		// Position 0, for a new item or one that completed, starts from the beginning without a
		// seek.
		if (item.position > 0)
			videoView.seekTo(item.position);
		videoView.start();
		// Opening shows until onPrepared sets Playing.
		setStatus(PlayerStatus.Opening);
	}

	/**
	 * Stops the channel that the P2P_Player plugin started last. When the plugin takes the item's
	 * current source (a live scheme's), it resolves the source's url off the UI thread and the item
	 * then plays that stream; an error:// url fails it. Returns whether the plugin took the source;
	 * a null item only stops.
	 */
	private boolean openP2P(final PlayItem item) {
		final IP2PPlayer p2p = PluginFactory.single().getP2PPlayer();
		// The previous channel is stopped on every call, whether or not the new item goes to the
		// plugin.
		if (p2p != null && p2pSource != null)
			p2p.stopChannel(p2pSource);
		p2pSource = null;
		final PlaySource source = item == null ? null : item.getCurrentSource();
		if (p2p == null || source == null || !p2p.isP2PPlaySource(source))
			return false;
		p2pSource = source;
		setStatus(PlayerStatus.Opening);
		// startChannel runs on a background thread, and its outcome is taken back to the UI
		// thread, where currentItem and the VideoView are used.
		Utility.runInBackgroundAsync(new Runnable() {
			public void run() {
				final boolean started = p2p.startChannel(source) != null;
				Utility.runInUIThread(new Runnable() {
					public void run() {
						// The result is dropped when the channel did not start, or when another
						// open or prepareReload ran in the meantime and changed p2pSource or
						// currentItem. For example, switching channels twice in quick succession
						// lets only the last one play.
						if (!started || p2pSource != source || currentItem != item)
							return;
						// The resolved stream url becomes the item's path, so isAudioOnly and the
						// empty-path check see it.
						item.videoPath = source.url;
						if (Utility.stringIsEmpty(source.url) || source.url.startsWith("error://")) {
							fail();
							return;
						}
						videoView.setVideoPath(item.videoPath);
						if (item.position > 0)
							videoView.seekTo(item.position);
						videoView.start();
					}
				});
			}
		});
		return true;
	}

	/**
	 * A web video that has no path yet (isForParser) gets it in the background: sourceinfo gives
	 * its sources, the parser plugin the url of the best one, which then plays (or fails) here on
	 * the UI thread. Returns true while it is being parsed. Each call drops the parse before it,
	 * so an item opened anew, or playback stopped (item null), ends it.
	 */
	private boolean parse(final PlayItem item) {
		// Any earlier parse is stopped and forgotten before the item is looked at, so parse(null)
		// only ends it.
		if (parser != null)
			parser.stop();
		parser = null;
		if (!(item instanceof IUrlParserManagerSource) || !((IUrlParserManagerSource) item).isForParser())
			return false;
		parser = new WebVideoUrlParserManager((IUrlParserManagerSource) item, new WebVideoUrlParserManager.IUrlParserListener() {
			// Set by urlParserRequestComplete; parsed() walks it on success.
			private ArrayList sources;

			public boolean needParserAll() {
				return false;
			}

			public void urlParserRequestComplete(ArrayList urlParserItems, ArrayList sources) {
				this.sources = sources;
			}

			public void urlParserSuccess(IUrlParserManagerSource playItem, UrlParserItemParseResult result) {
				parsed(true);
			}

			public void urlParserFailed(IUrlParserManagerSource playItem, UrlParserItemParseResult result) {
				parsed(false);
			}

			public void urlParserComplete(IUrlParserManagerSource playItem) {
			}

			private void parsed(final boolean success) {
				Utility.runInUIThread(new Runnable() {
					public void run() {
						// A result for a parse already stopped, or for an item that is no longer
						// open, is ignored.
						if (parser == null || currentItem != item)
							return;
						parser.stop();
						parser = null;
						// The parsed source joins the item's sources and gives its path.
						for (int i = 0; success && i < sources.size(); i++) {
							PlaySource source = (PlaySource) sources.get(i);
							if (!Utility.stringIsEmpty(source.url)) {
								item.addSource(source);
								item.setSourceUrl(source.url);
								open(item);
								return;
							}
						}
						fail();
					}
				});
			}
		});
		// Opening shows while the parse runs; open returns without touching the VideoView.
		parser.start();
		setStatus(PlayerStatus.Opening);
		return true;
	}

	/**
	 * Moves step items on in the list and plays there. Returns false, and plays nothing new, when
	 * the list has no item that far on.
	 */
	public final boolean playNext(int step) {
		PlayItem next = null;
		// Steps one item at a time with getNext, so step 2 skips one item. A null along the way
		// returns false, and a step of 0 or less never moves and also returns false.
		for (int i = 0; i < step && playList != null; i++) {
			next = playList.getNext();
			if (next == null)
				return false;
		}
		if (next == null)
			return false;
		open(next);
		return true;
	}

	public final void playAt(int index) {
		if (playList == null)
			return;
		// The index is passed on as given; open plays whatever getCurrentItem returns for it, and
		// a null there finishes the session.
		playList.setCurrentPos(index);
		open(playList.getCurrentItem());
	}

	/**
	 * Plays the given item of the list; an item the list does not hold is ignored.
	 */
	public final void playItem(Object item) {
		// Only an item that indexOf finds in the list is played; otherwise nothing changes.
		int index = playList == null ? -1 : playList.indexOf(item);
		if (index >= 0)
			playAt(index);
	}

	/**
	 * Opens the current item again, from its saved position.
	 */
	public final void retry() {
		open(currentItem);
	}

	public final PlayItem getCurrentItem() {
		return currentItem;
	}

	public final PlayItem getPlayItem() {
		return getCurrentItem();
	}

	public final PlayItem getCurrentPlayItem() {
		return getCurrentItem();
	}

	public final PlayItem getPlayingItem() {
		return getCurrentItem();
	}

	/**
	 * An item whose path names an audio file has no picture; the PlayerView then shows its music
	 * view.
	 */
	public final boolean isAudioOnly() {
		// The path is lower-cased and cut at '?', so song.MP3?t=1 becomes song.mp3 and counts as
		// audio. A null item or path gives "" and so counts as video.
		String path = currentItem == null || currentItem.videoPath == null ? "" : currentItem.videoPath.toLowerCase();
		int query = path.indexOf('?');
		if (query >= 0)
			path = path.substring(0, query);
		return path.endsWith(".mp3") || path.endsWith(".m4a") || path.endsWith(".aac") || path.endsWith(".flac")
				|| path.endsWith(".ogg") || path.endsWith(".wav");
	}

	public final boolean isPlaying() {
		return videoView.isPlaying();
	}

	/**
	 * With showStatus the target shows the paused state.
	 */
	public final void pause(boolean showStatus) {
		// Saving first lets getCurrentPosition, reopen and reload go on from here; savePosition
		// skips live streams.
		savePosition();
		videoView.pause();
		if (showStatus)
			setStatus(PlayerStatus.Paused);
		ObserverManager.getInstance().notify("notify_playstate_changed", this, false);
	}

	public final void resume() {
		videoView.start();
		setStatus(PlayerStatus.Playing);
		ObserverManager.getInstance().notify("notify_playstate_changed", this, true);
	}

	public final void seekTo(int position) {
		// Ignored before onPrepared; open uses the item's saved position for the start instead.
		if (prepared)
			videoView.seekTo(position);
	}

	/** The length of the prepared video in milliseconds; 0 before, and for a live stream. */
	public final int getDuration() {
		// VideoView can report -1 when it has no length, and max keeps that at 0.
		return prepared ? Math.max(0, videoView.getDuration()) : 0;
	}

	public final int getResumePosition() {
		return resumePosition;
	}

	/**
	 * Opens the playing item again where it is (after its source or decoder changed).
	 */
	public final void reopen() {
		// Saving first turns the play position into the item's start, so the reopened item seeks
		// back to it.
		savePosition();
		open(currentItem);
	}

	final void postProgress(Runnable task, long delay) {
		// Removing the task first keeps at most one pending copy, so posting from onPrepared while
		// a tick is queued does not start a second loop.
		videoView.removeCallbacks(task);
		videoView.postDelayed(task, delay);
	}

	public final float getSpeed() {
		return speed;
	}

	/** Plays at the speed (1 is normal); it stays for the items that follow. */
	public final void setSpeed(float speed) {
		this.speed = speed;
		applySpeed();
	}

	private void applySpeed() {
		try {
			// Only a prepared player takes the speed; before that, onPrepared applies the stored
			// value.
			if (mediaPlayer != null && prepared)
				mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
		} catch (Exception e) {
			// A decoder that cannot change the speed plays on at its own.
			e.printStackTrace();
		}
	}

	public final boolean isSubtitleShown() {
		return subtitleShown;
	}

	/** Hides or shows the item's subtitle. */
	public final void setSubtitleShown(boolean shown) {
		subtitleShown = shown;
		// Hiding clears the shown line at once; showing waits for the next onTimedText.
		if (!shown)
			playerView.showSubtitle(0, "");
	}

	public final int getPosition() {
		return videoView.getCurrentPosition();
	}

	/**
	 * The playing position in milliseconds; once the video has let go of its player (the screen
	 * went away), the position saved when it paused.
	 */
	public final int getCurrentPosition() {
		int position = videoView.getCurrentPosition();
		// The VideoView reports 0 once it is suspended or stopped, and the item's saved position
		// is returned then. For example, 0 from the view and 42000 saved gives 42000; a real
		// position of 0 also gives the saved one.
		return position > 0 || currentItem == null ? position : currentItem.position;
	}

	// A video of known length remembers where it stopped, so opening it again goes on there; a
	// live stream (no length) starts anew.
	private void savePosition() {
		// Only while prepared, since an unprepared VideoView's duration and position do not
		// describe this item.
		if (prepared && currentItem != null && videoView.getDuration() > 0)
			currentItem.position = videoView.getCurrentPosition();
	}

	/**
	 * Lets the video go while the player screen is away; resumeSuspended goes on where it stopped.
	 */
	public final void suspend() {
		savePosition();
		videoView.suspend();
		ObserverManager.getInstance().notify("notify_playstate_changed", this, false);
	}

	public final void resumeSuspended() {
		// The saved position is set before resume and start, so playback goes on where suspend
		// stopped it.
		if (currentItem != null && currentItem.position > 0)
			videoView.seekTo(currentItem.position);
		videoView.resume();
		videoView.start();
	}

	/**
	 * After a volume key: the session's state shows on its target again, and an active
	 * full-screen controller shows its bottom bar and the volume.
	 */
	public final void refresh() {
		onWindowFocused();
		if (target instanceof PlayerController && ((PlayerController) target).isActive())
			((PlayerController) target).showVolume();
	}

	/**
	 * The window has its focus back: the session's state shows on its target again, and an active
	 * full-screen controller shows its bottom bar.
	 */
	public final void onWindowFocused() {
		if (target != null)
			target.setStatus(status);
		if (target instanceof PlayerController && ((PlayerController) target).isActive())
			((PlayerController) target).showControls();
	}

	public final boolean isPrepared() {
		return prepared;
	}

	public final boolean isStopped() {
		return stopped;
	}

	/**
	 * True once the last item of the list has played, or nothing was there to play.
	 */
	public final boolean isFinished() {
		return finished;
	}

	public final boolean isCompleted() {
		return finished;
	}

	public final boolean isReleased() {
		return released;
	}

	/**
	 * Nothing is being played: the session is stopped or has finished its list.
	 */
	public final boolean isIdle() {
		return stopped || finished;
	}

	/**
	 * After a playback error the prompt takes the keys, so OK plays the item again. An embedded
	 * player hands it out only while the full-screen controller is its target.
	 */
	public final PlayErrorPrompt getOverlayDialog() {
		if (errorPrompt == null)
			return null;
		boolean fullScreen = target instanceof PlayerController && ((PlayerController) target).isActive();
		// A standalone player offers the prompt to any target.
		return callback.isStandalonePlayer() || fullScreen ? errorPrompt : null;
	}

	/**
	 * What takes the keys before the controller: the session itself while its error prompt is
	 * offered (see getOverlayDialog), else null.
	 */
	public final PlayerManager getKeyHandler() {
		return getOverlayDialog() != null ? this : null;
	}

	public final boolean handleKeyEvent(KeyEvent event) {
		PlayErrorPrompt prompt = getOverlayDialog();
		// False when no prompt is offered, so the key goes on to the controller.
		return prompt != null && prompt.onKeyEvent(event);
	}

	public final void stop() {
		// parse(null) ends a web-video parse, which prepareReload alone leaves running.
		parse(null);
		prepareReload();
		stopped = true;
		errorPrompt = null;
		setStatus(PlayerStatus.Stopped);
		ObserverManager.getInstance().notify("notify_playstate_changed", this, false);
	}

	/**
	 * Ends the session: the video leaves the PlayerView and getInstance() no longer returns it.
	 */
	public final void release() {
		// stop() runs only when the session is not already stopped, so releasing after a stop
		// sends no second notice.
		if (!stopped)
			stop();
		playerView.clearView();
		// Ends the progress loop, because ProgressEvent checks isReleased before each tick.
		released = true;
		// A session made after this one keeps the static slot and the active PlayerState.
		if (sInstance == this) {
			sInstance = null;
			PlayerState.setActive(false);
		}
	}

	private void setStatus(PlayerStatus status) {
		this.status = status;
		if (target != null)
			target.setStatus(status);
	}

	/**
	 * A video that starts playing counts as watched.
	 */
	@Override
	public final void onPrepared(MediaPlayer mp) {
		prepared = true;
		mediaPlayer = mp;
		// Only a changed speed is applied, so at 1 no PlaybackParams are set.
		if (speed != 1f)
			applySpeed();
		// A delay of 0 sends the first progress at once; the event then reposts itself each second
		// while the session stays prepared.
		postProgress(progressEvent, 0);
		setStatus(PlayerStatus.Playing);
		// Every prepare inserts the history again, including after a reopen or a retry.
		if (currentItem instanceof FVideo)
			FVideoHistory.insertHistory((FVideo) currentItem);
		if (currentItem != null && !Utility.stringIsEmpty(currentItem.subTitle))
			showSubTitle(mp, currentItem.subTitle);
		ObserverManager.getInstance().notify("notify_playstate_changed", this, true);
	}

	/**
	 * The item's subtitle file (chosen or found by PlaybackLauncher) is shown under the video; the
	 * platform player reads SubRip (.srt) files, other formats are not shown.
	 */
	private void showSubTitle(MediaPlayer mp, String path) {
		if (!path.toLowerCase().endsWith(".srt"))
			return;
		try {
			mp.addTimedTextSource(path, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
			MediaPlayer.TrackInfo[] tracks = mp.getTrackInfo();
			// The search runs from the end, so the last timed-text track is the one selected.
			for (int i = tracks.length - 1; i >= 0; i--) {
				if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
					mp.selectTrack(i);
					break;
				}
			}
			// This listener gets text only after a track was added.
			mp.setOnTimedTextListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onTimedText(MediaPlayer mp, TimedText text) {
		// A null text clears the line of track 0.
		if (subtitleShown)
			playerView.showSubtitle(0, text == null ? "" : text.getText());
	}

	/**
	 * Goes on with the next item; after the last one the callback decides what plays.
	 */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		// The position is cleared so that the completed item starts from the beginning if it is
		// opened again.
		if (currentItem != null)
			currentItem.position = 0;
		// playNext(1) opens the next item itself; only when there is none does the session finish
		// and the callback get refreshUI.
		if (!playNext(1)) {
			finished = true;
			setStatus(PlayerStatus.Stopped);
			callback.refreshUI();
		}
	}

	/**
	 * The error is shown on the target and the prompt waits for OK; returning true keeps the
	 * VideoView from showing a dialog of its own.
	 */
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		fail();
		return true;
	}

	/**
	 * A live channel goes on with its next source, unless config_switchsource is off or none is
	 * left.
	 */
	private void fail() {
		// For example, a live channel with 3 sources that fails on index 1 moves to index 2 and
		// opens again; a failure on index 2 (2 + 1 is not below 3) raises the error.
		if (currentItem instanceof LiveChannel && AppConfig.getConfigBoolean("config_switchsource", true)
				&& currentItem.getSourceIndex() + 1 < currentItem.getSourceCount()) {
			currentItem.setSourceIndex(currentItem.getSourceIndex() + 1);
			open(currentItem);
			return;
		}
		// Clearing prepared stops seekTo, getDuration and the progress loop for the failed item.
		prepared = false;
		setStatus(PlayerStatus.Error);
		// The new prompt makes getOverlayDialog non-null, so getKeyHandler sends the keys here
		// until the next open clears it.
		errorPrompt = new PlayErrorPrompt(this);
	}
}
