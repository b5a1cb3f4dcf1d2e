package com.jalronor.android;

import android.content.DialogInterface;

final class SubTitleIndexListener implements DialogInterface.OnClickListener {
    final PlaybackLauncher owner;

    SubTitleIndexListener(PlaybackLauncher playbacklauncher) {
        owner = playbacklauncher;
    }

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// This only records the tapped row; playback waits for the confirm button.
		owner.subTitleIndex = which;
	}
}
