/*
 * Layout view built on SearchFocusRelativeLayout that fulfils LayoutCallback with empty binding,
 * clearing and reset hooks for subclasses to override.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import com.jalronor.android.callback.LayoutCallback;

public class MoliBaseRelativeLayout extends SearchFocusRelativeLayout implements LayoutCallback {
	public MoliBaseRelativeLayout(Context context) {
        super(context);
    }

    public MoliBaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoliBaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	public void reset() {

	}

	/**
	 * Empty default; item and extra are plain Objects, so an override casts them to the types it
	 * expects.
	 */
	public void bindData(Object item, Object extra) {

	}

	public void bindDataWithExtra(Object item, Object extra, Object extra2) {

	}

	public void clear() {

	}
}
