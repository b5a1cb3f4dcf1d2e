/*
 * Receives a ChannelTile's focus changes, by way of ChannelFocusListener, and its clicks, with the
 * tile itself.
 */
package com.jalronor.android.holder;

public interface ChannelListener {
    void onFocusGained();

    void onFocusLost();

    void onItemClick(ChannelTile channelTile);
}
