/*
 * Runs a search on each edit of the search input: empty input resets the screen, input with
 * disallowed characters is cleaned first, and other input shows the results and loads the search
 * page.
 */
package com.jalronor.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belnovio.android.util.Utility;

final class SearchTextWatcher implements TextWatcher {
    final SearchActivity searchActivity;

    SearchTextWatcher(SearchActivity activity) {
        searchActivity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // The text is read back from searchInput and trimmed, so input made only of spaces counts
        // as empty.
        String inputName = searchActivity.searchInput.getText().toString().trim();
        if (Utility.stringIsEmpty(inputName)) {
            Utility.runInUIThread(new EmptyInputRunnable(this));
        } else {
            // Any character other than ASCII letters, digits, whitespace or U+4E00 to U+9FA5
            // triggers cleaning with SearchActivity.INVALID_CHAR_REGEX.
            if (!Utility.stringIsEmpty(inputName) &&
                inputName.matches(".*[^a-zA-Z0-9\u4E00-\u9FA5\\s].*")) {
                inputName = inputName.replaceAll(SearchActivity.INVALID_CHAR_REGEX, "");
                searchActivity.searchInput.setText(inputName);
                searchActivity.searchInput.setSelection(inputName.length());
                // Returning here avoids searching twice: setText fires this watcher again, and
                // that second call handles the cleaned text.
                return;
            }
            if (searchActivity.emptyHintView != null) {
                searchActivity.emptyHintView.setVisibility(View.INVISIBLE);
            }
            if (!searchActivity.resultView.isResultShown()) {
                searchActivity.resultView.setResultShown(true);
            }
            searchActivity.showLoadingPopupSafely();
            searchActivity.resultView.loadSearchPage(null, inputName);
            Utility.runInUIThread(new SuggestionRefreshRunnable(this));
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                              int count) {}
}
