/*
 * Closes the search screen: a click on any view carrying this listener calls finish on the
 * SearchActivity it was built with.
 */
package com.jalronor.android.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final SearchActivity searchActivity;

    BackClickListener(SearchActivity activity) {
        searchActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        searchActivity.finish();
    }
}
