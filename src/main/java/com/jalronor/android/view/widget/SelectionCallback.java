/*
 * Callback interface receiving a selected index through onIndexSelected.
 */
package com.jalronor.android.view.widget;

public interface SelectionCallback {
    void onIndexSelected(int i);
}
