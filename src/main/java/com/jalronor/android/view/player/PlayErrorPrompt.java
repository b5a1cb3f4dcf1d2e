/*
 * Filters keys for the error dialog and triggers a retry on the PlayerManager it was built with.
 * Any key other than centre or enter returns false, so it stays free for other handlers.
 */
package com.jalronor.android.view.player;

import android.view.KeyEvent;

/**
 * What a PlayerManager offers as its overlay dialog after a playback error: OK or ENTER plays the
 * item again. Both the press and the release are taken, so the key goes nowhere else.
 */
public final class PlayErrorPrompt {
	final PlayerManager manager;

	PlayErrorPrompt(PlayerManager manager) {
		this.manager = manager;
	}

	public final boolean onKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER)
			return false;
		// Only the release retries, so one press of the key retries once.
		if (event.getAction() == KeyEvent.ACTION_UP)
			manager.retry();
		// The press also returns true, so the matching release is not delivered anywhere else.
		return true;
	}
}
