/*
 * Receives the channel view's scroll state as it changes, such as fling or idle.
 */
package com.jalronor.android.view;

public interface ScrollStateListener2 {
    void onScrollStateChanged(ChannelScrollState scrollState);
}
