/*
 * Copies a picked keyword into the search input with the cursor at its end, hides the hint and
 * keyword layout, and always hides the keyboard, even when the picked view is not text.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.TextView;

import com.jalronor.android.view.widget.ViewSelectListener;

final class SuggestionClickListener implements ViewSelectListener {
    final SearchActivity searchActivity;

    SuggestionClickListener(SearchActivity activity) {
        searchActivity = activity;
    }

    @Override
    public final void onViewSelected(View view) {
        if ((view instanceof TextView) && searchActivity.searchInput != null) {
            String value = ((TextView) view).getText().toString();
            // Setting the text fires SearchTextWatcher, which starts the search for this keyword.
            searchActivity.searchInput.setText(value);
            searchActivity.searchInput.setSelection(value.length());
            if (searchActivity.emptyHintView != null) {
                searchActivity.emptyHintView.setVisibility(View.INVISIBLE);
            }
            searchActivity.keywordsLayout.hide();
        }
        SearchActivity.hideKeyboard(searchActivity, searchActivity.searchInput);
    }
}
