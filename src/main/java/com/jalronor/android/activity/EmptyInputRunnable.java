package com.jalronor.android.activity;

import android.view.View;

/**
 * Returns to the idle screen on empty input: results are cleared and hidden, and the hint and
 * keywords are shown.
 */
final class EmptyInputRunnable implements Runnable {
    final SearchTextWatcher watcher;

    EmptyInputRunnable(SearchTextWatcher watcherRef) {
        watcher = watcherRef;
    }

    @Override
    public final void run() {
        watcher.searchActivity.resultView.setResultShown(false);
        watcher.searchActivity.resultView.clearResult();
        watcher.searchActivity.emptyHintView.setVisibility(View.VISIBLE);
        watcher.searchActivity.keywordsLayout.show();
    }
}
