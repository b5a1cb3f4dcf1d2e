/*
 * Background half of ClearCacheClickListener: it clears the cache, then dismisses the popup the
 * listener opened on its activity.
 */
package com.jalronor.android;

final class ClearCacheTask implements Runnable {
    final ClearCacheClickListener listener;

    ClearCacheTask(ClearCacheClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        CacheCleaner.clear();
        listener.activity.dismissLoadingPopup();
    }
}
