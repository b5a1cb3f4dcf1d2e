/*
 * Applies a loaded search page to the search screen: hint and related keyword visibility first,
 * then the result list.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.jalronor.android.model.FVideoPage;

final class SearchPageUiUpdater implements Runnable {
    final SearchPageCallback callback;
    final FVideoPage page;

    SearchPageUiUpdater(SearchPageCallback cb, FVideoPage p) {
        callback = cb;
        page = p;
    }

    @Override
    public final void run() {
        // With no related keywords the hint is hidden and the related list is
        // closed; otherwise both are shown. Visibility changes only when it differs.
        if (page.getmRelatedKeywords() == null || page.getmRelatedKeywords().size() == 0) {
            // A visibility of 0 is View.VISIBLE.
            if (callback.searchActivity.emptyHintView != null && callback.searchActivity.emptyHintView.getVisibility() == 0) {
                callback.searchActivity.emptyHintView.setVisibility(View.INVISIBLE);
            }
            if (callback.searchActivity.resultView.isRelatedKeywordsShown()) {
                callback.searchActivity.resultView.hideRelatedKeywords();
            }
        } else {
            if (callback.searchActivity.emptyHintView != null && callback.searchActivity.emptyHintView.getVisibility() != 0) {
                callback.searchActivity.emptyHintView.setVisibility(View.VISIBLE);
            }
            if (!callback.searchActivity.resultView.isRelatedKeywordsShown()) {
                callback.searchActivity.resultView.showRelatedKeywords();
            }
        }
        // A negative count such as -1, or a result view hidden since the search began (as after
        // the input was emptied), clears the results; otherwise only a first page calls
        // onFirstPageLoaded and later pages change nothing here.
        if (page.getCount() < 0 || !callback.searchActivity.resultView.isResultShown()) {
            callback.searchActivity.resultView.clearResult();
        } else if (page.isFirstPage()) {
            callback.searchActivity.resultView.onFirstPageLoaded();
        }
    }
}
