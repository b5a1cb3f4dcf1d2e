/*
 * Callback that receives the direction of a page change as a View focus constant.
 */
package com.jalronor.android.view;

public interface ChannelPageListener {
    void onPageChanged(int direction);
}
