/*
 * Runs CacheCleaner.clear with no popup, callback or result.
 */
package com.jalronor.android;

final class ClearCacheCleanupTask implements Runnable {
    ClearCacheCleanupTask() {
    }

    @Override
    public final void run() {
        CacheCleaner.clear();
    }
}
