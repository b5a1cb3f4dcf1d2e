/*
 * Listener interface whose single onTrigger method takes no arguments and returns nothing.
 */
package com.jalronor.android.view;

public abstract interface OnTriggerListener {
	public abstract void onTrigger();
}
