/*
 * A grid cell whose selected state the framework cannot change, since setSelected does nothing;
 * only forceSelected, which calls the parent implementation directly, sets it.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MoliGridItemView extends RelativeLayout {

	public MoliGridItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}	
	
	public MoliGridItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoliGridItemView(Context context) {
		super(context);
	}
	
	public final void forceSelected(boolean selected) {
		super.setSelected(selected);
	}

	@Override
	public void setSelected(boolean selected) {
		// Ignored; selection is only changed through forceSelected.
	}
}
