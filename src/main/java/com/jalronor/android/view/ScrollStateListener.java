/*
 * Callback for scroll state changes that receives the new DetailsScrollState; ScrollStateTracker
 * implements it.
 */
package com.jalronor.android.view;

public interface ScrollStateListener {
    public void onStateChanged(DetailsScrollState scrollState);
}
