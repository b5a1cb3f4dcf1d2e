package com.jalronor.android.holder;

import android.view.View;

import com.jalronor.android.view.widget.MRCustomStateRelativelayout;

/**
 * On focus change, marks the whole row selected when it is an MRCustomStateRelativelayout, and
 * otherwise only the title; it never marks both.
 */
final class VideoFocusListener implements View.OnFocusChangeListener {
    final VideoViewHolder holder;

    VideoFocusListener(VideoViewHolder videoViewHolder) {
        this.holder = videoViewHolder;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (this.holder.itemView instanceof MRCustomStateRelativelayout) {
            ((MRCustomStateRelativelayout) this.holder.itemView).setSelected(hasFocus);
        } else if (this.holder.titleView != null) {
            this.holder.titleView.setSelected(hasFocus);
        }
    }
}
