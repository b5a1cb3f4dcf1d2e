/*
 * Callback interface receiving a clicked view through onViewClicked.
 */
package com.jalronor.android.view.widget;

import android.view.View;

public interface ViewClickListener {
    void onViewClicked(View view);
}
