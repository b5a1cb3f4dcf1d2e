/*
 * TOUCH_SCROLL sits between the two, giving the ordinals 0, 1 and 2.
 */
package com.jalronor.android.view;

/**
 * The fling check sets IDLE when scrolling stops and FLING while it moves.
 */
enum DetailsScrollState {
	IDLE,
	TOUCH_SCROLL,
	FLING;
}
