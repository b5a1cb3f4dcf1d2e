package com.jalronor.android.view;

/**
 * Handles a key code and returns whether it was consumed.
 */
public interface IntKeyHandler {
	public abstract boolean handleKey(int keyCode);
}
