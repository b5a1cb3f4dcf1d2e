/*
 * Stand-in for a device vendor's smart-bar SDK, which can't be had. No device this app runs on
 * here has a smart bar, so isSupported is false and the settings screen leaves out its row.
 */
package com.vendor.smartbar.support;

public final class SmartBarSupport {
	private SmartBarSupport() {
	}

	public static boolean isSupported() {
		return false;
	}
}
