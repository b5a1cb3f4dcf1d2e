/*
 * Implemented by whoever owns a PlayerManager: it picks the next thing to play when a list runs
 * out, and says whether the player owns its screen.
 */
package com.jalronor.android.view.player;

/**
 * The owner of a PlayerManager. refreshUI is called when the session has played the last item of
 * its list, so the owner decides what plays next. A standalone player (a player screen of its
 * own) always takes the keys of the session's overlay dialog; an embedded one only while it is
 * full screen.
 */
public interface PlayerCallback {
	void refreshUI();

	boolean isStandalonePlayer();
}
