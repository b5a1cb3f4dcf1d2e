/*
 * Receives a loaded search page; the loading popup is dismissed for every result, even null, and
 * only FVideoPage results go to SearchPageUiUpdater through Utility.runInUIThread.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.FVideoPage;
import com.jalronor.android.view.ValueCallback;

final class SearchPageCallback implements ValueCallback {
    final SearchActivity searchActivity;

    SearchPageCallback(SearchActivity activity) {
        searchActivity = activity;
    }

    @Override
    public final void accept(Object pageObj) {
        searchActivity.dismissLoadingPopup();
        if (pageObj != null && (pageObj instanceof FVideoPage)) {
            FVideoPage fVideoPage = (FVideoPage) pageObj;
            Utility.runInUIThread(new SearchPageUiUpdater(this, fVideoPage));
        }
    }
}
