/*
 * On TV, as Utility.isTV reports, this GridView reports touch mode from its own focus instead of
 * from the window.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.belnovio.android.util.Utility;

public class MRGridView extends GridView {

	public MRGridView(Context context) {
		super(context);
	}

	public MRGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MRGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean isInTouchMode() {
		if (Utility.isTV()) {
			// With focus the grid reports non-touch mode, which AbsListView uses when deciding
			// whether to show the selection; without focus it reports touch mode.
			return !hasFocus();
		}
		return super.isInTouchMode();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	
}
