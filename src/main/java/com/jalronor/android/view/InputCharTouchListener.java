/*
 * Makes touch act like a key select on an InputCharView. A press marks the view pressed and
 * focused, and a release clears the press and dispatches select.
 */
package com.jalronor.android.view;

import android.view.MotionEvent;
import android.view.View;

final class InputCharTouchListener implements View.OnTouchListener {
	final InputCharView view;

	InputCharTouchListener(InputCharView inputCharView) {
		this.view = inputCharView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		boolean handled = false;
		// Action 0 is ACTION_DOWN and 1 is ACTION_UP. ACTION_UP falls out of the switch into the
		// release code below, while other actions, such as a move, return false.
		switch (motionEvent.getAction()) {
		default: {
			return handled;
		}
		case 0: {
			this.view.setPressed(true);
			this.view.requestFocus();
			return true;
		}
		case 1:
		}
		this.view.setPressed(false);
		this.view.dispatchSelect();
		return true;
	}
}
