/*
 * Callback interface reporting a selected page index through onPageSelected.
 */
package com.jalronor.android.view.widget;

public interface PositionListener {
    void onPageSelected(int i);
}
