/*
 * Hides the keyword layout after a search has started; SearchTextWatcher queues it through
 * Utility.runInUIThread, and a missing layout is skipped.
 */
package com.jalronor.android.activity;

final class SuggestionRefreshRunnable implements Runnable {
    final SearchTextWatcher watcher;

    SuggestionRefreshRunnable(SearchTextWatcher watcherRef) {
        watcher = watcherRef;
    }

    @Override
    public final void run() {
        if (watcher.searchActivity.keywordsLayout != null) {
            watcher.searchActivity.keywordsLayout.hide();
        }
    }
}
