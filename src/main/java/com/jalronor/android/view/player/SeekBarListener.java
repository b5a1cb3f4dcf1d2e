/*
 * Connects the SeekBar of a PlayerProgressView to its controller.
 */
package com.jalronor.android.view.player;

import android.widget.SeekBar;

/**
 * A bar moved by touch seeks the video there.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PlayerProgressView view;

	SeekBarListener(PlayerProgressView view) {
		this.view = view;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress set by code arrives with fromUser false, so only a touch seeks; with no
		// controller nothing seeks.
		if (fromUser && view.controller != null)
			view.controller.seekTo(progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
