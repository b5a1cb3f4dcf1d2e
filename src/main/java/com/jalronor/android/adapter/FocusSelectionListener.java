/*
 * Makes a video row's selected state follow its focus. If the row's root view is an
 * MRCustomStateRelativelayout, the whole row is marked selected; otherwise only the title view is,
 * if there is one.
 */
package com.jalronor.android.adapter;

import android.view.View;

import com.jalronor.android.view.widget.MRCustomStateRelativelayout;

final class FocusSelectionListener implements View.OnFocusChangeListener {
    final VideoItemViewHolder holder;
    final FunctionVideoAdapter adapter;

    FocusSelectionListener(VideoItemViewHolder videoItemViewHolder, FunctionVideoAdapter functionVideoAdapter) {
        this.holder = videoItemViewHolder;
        this.adapter = functionVideoAdapter;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The selected state follows focus exactly, so losing focus clears it again.
        if (this.holder.itemView instanceof MRCustomStateRelativelayout) {
            ((MRCustomStateRelativelayout) this.holder.itemView).setSelected(hasFocus);
        } else if (this.holder.titleView != null) {
            this.holder.titleView.setSelected(hasFocus);
        }
    }
}
