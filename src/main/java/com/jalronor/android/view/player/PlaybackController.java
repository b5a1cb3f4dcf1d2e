/*
 * The narrow interface the overlay views call back through. PlayerController implements it by
 * forwarding to its PlayerManager, and returns 0 or does nothing while no session is attached.
 */
package com.jalronor.android.view.player;

import android.os.Message;

import com.jalronor.android.model.PlayItem;

/**
 * What the player's overlays (the progress bar, the bottom bar, the centre info) ask of the
 * controller they sit in: the playing item and its times, seeking, and pausing. Times are in
 * milliseconds.
 */
public interface PlaybackController {
	PlayItem getCurrentItem();

	boolean isPlaying();

	/**
	 * showStatus is passed to the manager's pause. The media key command 1001 and the OK key both
	 * pass true.
	 */
	void pause(boolean showStatus);

	void resume();

	int getDuration();

	int getCurrentPosition();

	/** Where the item was opened to resume, or 0. */
	int getResumePosition();

	/**
	 * The position is in milliseconds, on the same scale as getDuration and getCurrentPosition.
	 */
	void seekTo(int position);

	/**
	 * Called once a seek has finished; PlayerController then shows the bottom bar and restarts its
	 * five-second countdown.
	 */
	void onSeekComplete();

	/**
	 * A seek key in progress: arg1 318 forward or 319 back, arg2 1 while held and 0 when
	 * released.
	 */
	void sendMessage(Message msg);
}
