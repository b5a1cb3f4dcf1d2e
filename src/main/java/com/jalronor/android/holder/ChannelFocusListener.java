/*
 * Mirrors a ChannelTile's focus onto its title's selected state and forwards focus gain or loss to
 * the tile's ChannelListener; each step runs only when that title or listener exists.
 */
package com.jalronor.android.holder;

import android.view.View;

final class ChannelFocusListener implements View.OnFocusChangeListener {
    final ChannelTile tile;

    ChannelFocusListener(ChannelTile channelTile) {
        this.tile = channelTile;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (this.tile.titleView != null) {
            this.tile.titleView.setSelected(hasFocus);
        }
        if (this.tile.listener != null) {
            if (hasFocus) {
                this.tile.listener.onFocusGained();
            } else {
                this.tile.listener.onFocusLost();
            }
        }
    }
}
