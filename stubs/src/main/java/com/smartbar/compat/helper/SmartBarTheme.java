/*
 * Stand-in for a device vendor's smart-bar helper, which can't be had. Without a smart bar there
 * is nothing to style, so apply leaves the window as it is.
 */
package com.smartbar.compat.helper;

import android.view.Window;

public final class SmartBarTheme {
	private SmartBarTheme() {
	}

	public static void apply(Window window) {
	}
}
