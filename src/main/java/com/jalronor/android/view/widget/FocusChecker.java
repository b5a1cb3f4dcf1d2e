/*
 * Callback interface asking whether scrolling is currently allowed, answered through canScroll.
 */
package com.jalronor.android.view.widget;

public interface FocusChecker {
    boolean canScroll();
}
