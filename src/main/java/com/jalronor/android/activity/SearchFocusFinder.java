/*
 * Overrides focus moves on the search screen and falls back to focusSearchSuper for moves it does
 * not special-case.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.jalronor.android.view.widget.ItemViewFactory;

final class SearchFocusFinder implements ItemViewFactory {
    final SearchActivity searchActivity;

    SearchFocusFinder(SearchActivity activity) {
        searchActivity = activity;
    }

    @Override
    public final View getItemView(View focusedView, int direction) {
        View result = null;
        // Down or left from the input with an empty result view goes to the first keyword, or null
        // when there are none; right from the input always yields null.
        if (focusedView == searchActivity.searchInput && (direction == View.FOCUS_DOWN || direction == View.FOCUS_LEFT) && searchActivity.resultView.isEmpty()) {
            if (searchActivity.keywordsLayout != null && searchActivity.keywordsLayout.hasKeywords()) {
                result = searchActivity.keywordsLayout.getFirstKeywordView();
            }
        } else if (focusedView != searchActivity.searchInput || direction != View.FOCUS_RIGHT) {
            // Left from the input gets here only when the result view is not empty yet has no
            // results, and then goes to the related keywords if they are shown.
            if (focusedView == searchActivity.searchInput && direction == View.FOCUS_LEFT && !searchActivity.resultView.hasResults() && searchActivity.resultView.isRelatedKeywordsShown()) {
                result = searchActivity.resultView.getRelatedKeywordsView();
            } else {
                result = searchActivity.focusLayout.focusSearchSuper(focusedView, direction);
            }
        }
        return result;
    }
}
