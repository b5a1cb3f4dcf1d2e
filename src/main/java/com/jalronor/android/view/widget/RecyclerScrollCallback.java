/*
 * Callback interface told of a MoliRecyclerView's new scroll state.
 */
package com.jalronor.android.view.widget;

public interface RecyclerScrollCallback {
    void onScrollStateChanged(MoliRecyclerView moliRecyclerView, int i);
}
