package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Adds no behaviour to MRListView, and every constructor passes straight through to the
 * superclass.
 */
public class TabListView extends MRListView {

	public TabListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabListView(Context context) {
		super(context);
	}

	public TabListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private View headerView = null;
	private View footerView = null;
	private int scrollOffset = 0;
	private View emptyView = null;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
}
