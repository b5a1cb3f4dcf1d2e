/*
 * On focus, a text item scrolls as an endless marquee and the result view is told; on focus loss
 * it ends with an ellipsis and the result view is told too.
 */
package com.jalronor.android.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class SearchFocusListener implements View.OnFocusChangeListener {
    final SearchActivity searchActivity;

    SearchFocusListener(SearchActivity activity) {
        searchActivity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && (v instanceof TextView)) {
            ((TextView) v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
            ((TextView) v).setMarqueeRepeatLimit(-1);
            searchActivity.resultView.onItemFocusGained();
        } else {
            ((TextView) v).setEllipsize(TextUtils.TruncateAt.END);
            searchActivity.resultView.onItemFocusLost();
        }
        // A TextView marquee runs only while the view is selected or focused, so the selected
        // state follows focus.
        v.setSelected(hasFocus);
    }
}
