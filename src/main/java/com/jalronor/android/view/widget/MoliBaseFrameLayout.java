/*
 * Layout view built on SearchFocusRelativeLayout that fulfils LayoutCallback with empty hooks, so
 * a subclass overrides only the hooks it needs.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import com.jalronor.android.callback.LayoutCallback;

public class MoliBaseFrameLayout extends SearchFocusRelativeLayout implements LayoutCallback {
	public MoliBaseFrameLayout(Context context) {
        super(context);
    }

    public MoliBaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoliBaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	public void reset() {

	}

	/**
	 * Empty default; a subclass supplies any redraw or reload work.
	 */
	public void refresh() {

	}
}
