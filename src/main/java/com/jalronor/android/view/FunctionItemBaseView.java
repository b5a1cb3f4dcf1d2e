/*
 * A row layout whose setSelected is applied only outside touch mode, with setSelectedDirect as an
 * unconditional route to the same state; its other overrides only delegate to the superclass.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalronor.android.view.widget.MRCustomStateRelativelayout;

public class FunctionItemBaseView extends MRCustomStateRelativelayout {
	
	public FunctionItemBaseView(Context context) {
		super(context);
	}
	
	public FunctionItemBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FunctionItemBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	// selection changes are ignored while in touch mode
	@Override
	public void setSelected(boolean selected) {
		if (!this.isInTouchMode()) {
			super.setSelected(selected);
		}
	}
	
	/**
	 * Skips the touch-mode check in setSelected, so callers can force the selected state even
	 * while the user is touching the screen.
	 */
	public final void setSelectedDirect(boolean selected) {
		super.setSelected(selected);
	}
	
	@Override
	protected void onFinishInflate() { 
		super.onFinishInflate();
	}
	
	@Override protected void drawableStateChanged() {
		super.drawableStateChanged();
	}
}
