/*
 * Ties the keyword layout to focus: gaining focus reveals it at once, losing focus schedules the
 * reveal instead.
 */
package com.jalronor.android.activity;

import android.view.View;

final class SearchKeywordsFocusListener implements View.OnFocusChangeListener {
    final SearchActivity searchActivity;

    SearchKeywordsFocusListener(SearchActivity activity) {
        searchActivity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            searchActivity.keywordsLayout.revealNow();
        } else {
            searchActivity.keywordsLayout.scheduleReveal();
        }
    }
}
