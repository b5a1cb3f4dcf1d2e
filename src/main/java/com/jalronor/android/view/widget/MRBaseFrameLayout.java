/*
 * A SearchFocusFrameLayout with onPause, onResume, handleEvent and handleEventWithExtra hooks that
 * do nothing here, meant to be overridden by subclasses. canExit returns false unless a subclass
 * overrides it.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MRBaseFrameLayout extends SearchFocusFrameLayout {

	public MRBaseFrameLayout(Context context) {
		super(context);
	}

	public MRBaseFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MRBaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void onPause() {}
	
	public void onResume() {}

	public void handleEvent(Object object, Object object1) {}
	
	public void handleEventWithExtra(Object object, Object object1, Object object2) {}
	
	public boolean canExit() {
		return false;
	}
}
