/*
 * Builds a user message list on top of MRListView. After inflation it sets an 84 dp item spacing,
 * attaches focus, item and load listeners that are each given this view, and turns the selector
 * off.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selnobex.android.R;
import com.jalronor.android.view.widget.MRListView;

/**
 * page starts at 0. firstLoad stays true until clearFirstLoad runs.
 */
public class UserMessageListView extends MRListView {
	int page = 0;
	boolean firstLoad = true;

	public UserMessageListView(Context context) {
		super(context);
	}

	public UserMessageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserMessageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	static boolean clearFirstLoad(UserMessageListView view) {
		// Always returns false; only the flag changes.
		view.firstLoad = false;
		return false;
	}

	@Override
	protected final void updateItemCount() {
		// itemCount is recomputed on every update, not cached.
		itemCount = computeItemCount();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(!isInEditMode()) {
			this.setItemSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.dp_84), null);
			listView.setOnFocusChangeListener(new UserMessageFocusListener(this));
			this.setItemListener(new UserMessageItemListener(this));
			this.setLoadListener(new UserMessageLoadListener(this));
			// The selector is turned off after the listeners are attached. In the layout editor
			// this whole block is skipped, so the preview has no spacing and no listeners.
			setSelectorEnabled(false);
		}
	}
}
