/*
 * Callback with one method that receives an int index.
 */
package com.jalronor.android.adapter;

public interface OnIndexChangedListener {
	void onIndexChanged(int index);
}
