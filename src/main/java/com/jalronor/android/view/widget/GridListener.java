/*
 * Callback interface for a grid: an item chosen, a changed visible range, and readiness.
 */
package com.jalronor.android.view.widget;

import android.widget.AdapterView;

public interface GridListener {
    void onItemChosen(AdapterView adapterView, int i);

    void onRangeChanged(int i, int i2);

    void onReady();
}
