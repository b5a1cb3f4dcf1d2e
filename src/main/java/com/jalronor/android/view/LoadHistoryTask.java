/*
 * A thin runnable that hands control to PlayHistoryView.loadHistory(), so the read can run off the
 * UI thread.
 */
package com.jalronor.android.view;

/**
 * Background task that reads the feed history of a PlayHistoryView, which shows the result on the
 * UI thread itself.
 */
final class LoadHistoryTask implements Runnable {
    final PlayHistoryView historyView;

    LoadHistoryTask(PlayHistoryView playHistoryView) {
        historyView = playHistoryView;
    }

    @Override
    public final void run() {
        historyView.loadHistory();
    }
}
