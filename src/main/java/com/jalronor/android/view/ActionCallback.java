/*
 * Callback interface whose one method, onAction, takes no arguments and returns nothing.
 */
package com.jalronor.android.view;

public interface ActionCallback
{
	void onAction();
}
