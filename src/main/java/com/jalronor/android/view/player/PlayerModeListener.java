/*
 * Adds to PlayerCallback the one call that an embedded player's host gets when the player changes
 * mode.
 */
package com.jalronor.android.view.player;

/**
 * The host of an embedded player (its PlayerManager's callback), told each mode the player
 * takes: 0 full screen, 1 small, 2 expanded with the item's info.
 */
public interface PlayerModeListener extends PlayerCallback {
	void setListFocusable(int mode);
}
