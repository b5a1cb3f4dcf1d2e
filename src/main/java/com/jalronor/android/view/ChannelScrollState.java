/*
 * Declared in the order IDLE, TOUCH_SCROLL, FLING, so the ordinals run 0 to 2.
 */
package com.jalronor.android.view;

/**
 * Scroll phases; the fling poller reports only IDLE and FLING.
 */
enum ChannelScrollState {
    IDLE,
    TOUCH_SCROLL,
    FLING
}
