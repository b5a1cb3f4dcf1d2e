/*
 * A single-method interface through which a session pushes each status change to whatever shows it
 * at the time.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.player.PlayerStatus;

/**
 * Where a PlayerManager shows the state of its playback: the small overlay or the full-screen
 * controller, whichever is the session's target at the time.
 */
public interface PlayerTarget {
	void setStatus(PlayerStatus status);
}
