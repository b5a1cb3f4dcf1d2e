/*
 * Calls NativeLibManager.startBackgroundLoad to load the libraries still unloaded.
 */
package com.jalronor.android;

/**
 * New native libraries were installed while some were not loaded yet: loads them now.
 */
final class LibUpdatedTask implements Runnable {
    @Override
    public final void run() {
        NativeLibManager.startBackgroundLoad();
    }
}
