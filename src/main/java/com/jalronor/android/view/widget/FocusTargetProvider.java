/*
 * Focus search can ask an implementing container which child to land on, given the proposed next
 * view and the direction.
 */
package com.jalronor.android.view.widget;

import android.view.View;

/** A view that names which of its children takes the focus when it comes in from a direction. */
public interface FocusTargetProvider {
	View getFocusTarget(View nextFocus, int direction);
}
