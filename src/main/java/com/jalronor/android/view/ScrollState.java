/*
 * Scroll phases: at rest, dragged by touch, or flinging after release.
 */
package com.jalronor.android.view;

enum ScrollState {
	IDLE,
	TOUCH_SCROLL,
	FLING;
}
