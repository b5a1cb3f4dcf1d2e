/*
 * Base RecyclerView holder that makes the whole item view clickable and reports the holder's
 * position to an optional ItemIndexListener.
 */
package com.jalronor.android.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalronor.android.view.widget.ItemIndexListener;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ItemIndexListener itemIndexListener = null;

    public ItemViewHolder(View itemView, ItemIndexListener itemIndexListener) {
        super(itemView);
        this.itemIndexListener = itemIndexListener;
        itemView.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (this.itemIndexListener != null) {
            // The position is read when the click happens, so it reflects the holder's binding at
            // that moment.
            this.itemIndexListener.onItemIndex(getPosition());
        }
    }
}
