package com.jalronor.android.view;

/**
 * Holds no methods. DelayedSelectRunnable only checks that one is set.
 */
public interface DateListCallback {
}
