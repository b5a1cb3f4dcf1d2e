package com.jalronor.android.view;

/**
 * Handles a key code, or the row index of a details list's scroll guard, and returns whether it
 * was consumed.
 */
public interface IntKeyHandler {
	public abstract boolean handleKey(int keyCode);
}
