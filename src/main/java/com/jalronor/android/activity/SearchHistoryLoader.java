/*
 * Fills the shared keyword list with recent search input and then requests the top keywords, whose
 * callback passes that list on to applySuggestions.
 */
package com.jalronor.android.activity;

import com.jalronor.android.HttpLoader;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.InputHistory;

import java.util.ArrayList;
import java.util.List;

final class SearchHistoryLoader implements Runnable {
    final SearchActivity searchActivity;
    final List keywords;

    SearchHistoryLoader(SearchActivity activity, List keywordsList) {
        searchActivity = activity;
        keywords = keywordsList;
    }

    @Override
    public final void run() {
        ArrayList history = InputHistory.getInputHistoryFromDB();
        // The list is cleared and refilled with at most the first six history keywords: ten stored
        // entries give six, two give two.
        keywords.clear();
        int i = 0;
        while (i < history.size() && i < 6) {
            keywords.add(((InputHistory) history.get(i)).keyword);
            i++;
        }
        HttpLoader.requestAsync(AppConfig.getTopKeywordsUrl(), new HistoryRequestCallback(this), this);
    }
}
