/*
 * Callback interface receiving an item index through onItemIndex.
 */
package com.jalronor.android.view.widget;

public interface ItemIndexListener {
    void onItemIndex(int i);
}
