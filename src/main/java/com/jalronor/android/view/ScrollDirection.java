/*
 * Enum of the two scroll directions, Down and Right.
 */
package com.jalronor.android.view;

public enum ScrollDirection
{
	Down,
	Right;
}
