/*
 * Focus placeholder view. setFocusTarget stores a view, makes the placeholder focusable and takes
 * focus, and once focus leaves, the placeholder makes itself unfocusable again, so it holds focus
 * only between calls. While it has focus, a directional search returns null, so focus stays parked
 * until code moves it.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class TempFocusableView extends View {
	
	private View focusTarget;
	public TempFocusableView(Context context) {
		super(context);
	}
	

	public TempFocusableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public TempFocusableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public final void setFocusTarget(View view) {
		focusTarget = view;
		this.setFocusable(true);
		this.requestFocus();
	}

	public final void rememberFocus(View view) {
		setFocusTarget(view);
	}
	
	@Override
	public View focusSearch(int direction) {
		return null;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Drops the stored view so the placeholder keeps no reference after detach.
		focusTarget = null;
		super.onDetachedFromWindow();
	}


	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (!gainFocus) {
			this.setFocusable(false);
		}
		return;
	}
}
