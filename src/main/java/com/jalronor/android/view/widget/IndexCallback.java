/*
 * Callback interface reporting a changed index as a single int.
 */
package com.jalronor.android.view.widget;

public interface IndexCallback {
    void onIndexChanged(int i);
}
