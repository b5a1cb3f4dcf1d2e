/*
 * Callback interface receiving a selected view through onViewSelected.
 */
package com.jalronor.android.view.widget;

import android.view.View;

public interface ViewSelectListener {
    void onViewSelected(View view);
}
