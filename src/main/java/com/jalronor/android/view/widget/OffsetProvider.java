/*
 * A lookup from a tab position to a pixel offset, supplied by whoever owns the content.
 */
package com.jalronor.android.view.widget;

/**
 * Gives the left offset, in pixels, of the content that the tab at a position stands for.
 */
public interface OffsetProvider {
    int getOffset(int position);
}
