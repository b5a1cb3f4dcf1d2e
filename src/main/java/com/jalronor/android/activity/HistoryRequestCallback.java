/*
 * Relays the outcome of the keyword request started by SearchHistoryLoader to
 * SearchActivity.applySuggestions, together with the loader's recent keyword list.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.util.AsyncRequest;

final class HistoryRequestCallback implements AsyncRequest {
    final SearchHistoryLoader loader;

    HistoryRequestCallback(SearchHistoryLoader loaderRef) {
        loader = loaderRef;
    }

    @Override
    public final void RequestComplete(Object idInfo, Object jsonResult) {
        SearchActivity.applySuggestions(loader.searchActivity, loader.keywords, jsonResult);
    }

    @Override
    public final void RequestError(Object idInfo, int code, String message) {
        // A failed request still calls applySuggestions, with a null result, so the recent
        // keywords are applied on both outcomes.
        SearchActivity.applySuggestions(loader.searchActivity, loader.keywords, null);
    }
}
