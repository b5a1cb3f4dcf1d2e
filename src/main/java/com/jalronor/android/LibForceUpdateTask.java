/*
 * Only calls NativeLibManager.forceUpdate, so running this runnable in the background moves that
 * work off the caller's thread.
 */
package com.jalronor.android;

/**
 * The settings row "more libraries": fetches the library list and downloads the player libraries
 * again. Runs in the background because the list is fetched on the calling thread.
 */
final class LibForceUpdateTask implements Runnable {
	@Override
	public final void run() {
		NativeLibManager.forceUpdate();
	}
}
