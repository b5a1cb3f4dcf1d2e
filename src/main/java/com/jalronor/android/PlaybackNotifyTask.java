package com.jalronor.android;

final class PlaybackNotifyTask implements Runnable {
    final Object data;
    final PlaybackLauncher owner;

    PlaybackNotifyTask(PlaybackLauncher playbacklauncher, Object obj) {
        owner = playbacklauncher;
        data = obj;
    }

    @Override
    public final void run() {
        // Replays the item from the begin event through play() on the UI thread.
        PlaybackLauncher.getInstance().play(data);
    }
}
