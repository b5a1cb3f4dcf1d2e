package com.jalronor.android;

/**
 * A deferred launch step, run at once or after the subtitle dialog is confirmed.
 */
public interface PlaybackAction {
    void start();
}
