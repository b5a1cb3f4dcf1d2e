/*
 * Click listener that passes every clicked view to the AutoNewLineLayout's itemClickListener
 * through onViewSelected.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class ItemClickForwarder implements View.OnClickListener {
    final AutoNewLineLayout layout;

    ItemClickForwarder(AutoNewLineLayout autoNewLineLayout) {
        this.layout = autoNewLineLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // No null check: the layout's itemClickListener must be set before any click arrives.
        this.layout.itemClickListener.onViewSelected(view);
    }
}
