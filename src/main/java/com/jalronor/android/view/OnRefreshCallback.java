/*
 * Callback interface with one no-argument method, onRefresh, for refresh requests.
 */
package com.jalronor.android.view;

public interface OnRefreshCallback {
    void onRefresh();
}
