/*
 * One-method listener; each change reaches it with a single int argument.
 */
package com.jalronor.android.model;

/**
 * Told by WebVideoContext when the current web video changes, while registered with it.
 */
public interface CurrentWebVideoObserver {
	void onCurrentWebVideoChanged(int arg1);
}
