/*
 * Declares InputCharListener as an empty interface with no methods.
 */
package com.jalronor.android.view;

public interface InputCharListener {
}
