/*
 * Puts the given keyword list into the keywords layout when that layout exists; without it the run
 * does nothing.
 */
package com.jalronor.android.activity;

import java.util.List;

final class SearchHistoryApplier implements Runnable {
    final SearchActivity searchActivity;
    final List keywords;

    SearchHistoryApplier(SearchActivity activity, List keywordsList) {
        searchActivity = activity;
        keywords = keywordsList;
    }

    @Override
    public final void run() {
        if (searchActivity.keywordsLayout != null) {
            searchActivity.keywordsLayout.setKeywords(keywords);
        }
    }
}
