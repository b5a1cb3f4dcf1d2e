/*
 * Declares the one callback, reset, through which a caller restores a layout.
 */
package com.jalronor.android.callback;

/** A layout that can be put back to its first state. */
public interface LayoutCallback {
	void reset();
}
