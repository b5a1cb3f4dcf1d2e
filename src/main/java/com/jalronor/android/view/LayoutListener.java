/*
 * A single-method callback with no arguments.
 */
package com.jalronor.android.view;

/** Told once the screen's views are laid out, so the player can take its place. */
public interface LayoutListener {
	void onLayoutReady();
}
