/*
 * Stand-in for a device vendor's smart-bar helper, which can't be had. No device this app runs on
 * here has a smart bar, so isSupported is false.
 */
package com.smartbar.compat.helper;

public final class SmartBarDevice {
	private SmartBarDevice() {
	}

	public static boolean isSupported() {
		return false;
	}
}
