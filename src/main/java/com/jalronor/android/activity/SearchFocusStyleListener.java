/*
 * Styles the search input's surroundings by focus: the icon background switches between two
 * resource ids, the history view's alpha is 0.5 with focus and 0.3 without, and losing focus hides
 * the keyboard.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

final class SearchFocusStyleListener implements View.OnFocusChangeListener {
    final SearchActivity searchActivity;

    SearchFocusStyleListener(SearchActivity activity) {
        searchActivity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        searchActivity.searchIcon.setBackgroundResource(hasFocus ? 2130837605 : 2130837604);
        ViewHelper.setAlpha(searchActivity.historyView, hasFocus ? 0.5f : 0.3f);
        if (!hasFocus) {
            SearchActivity.hideKeyboard(searchActivity, searchActivity.searchInput);
        }
    }
}
