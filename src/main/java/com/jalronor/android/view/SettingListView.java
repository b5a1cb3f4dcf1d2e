/*
 * List view for settings rows that works with a FunctionItemAdapter. setItems forwards data to
 * that adapter and refreshes the list, and releaseAdapter clears the adapter and drops it. After
 * inflation the rows get spacing from R.dimen.line_spacing and a SettingKeyListener for key input.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selnobex.android.R;
import com.jalronor.android.adapter.FunctionItemAdapter;
import com.jalronor.android.view.widget.MRListView;

import java.util.ArrayList;

public class SettingListView extends MRListView {
	public SettingListView(Context context) {
		super(context);
	}
	
	public SettingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SettingListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * An adapter that is not a FunctionItemAdapter is left in place untouched.
	 */
	public final void releaseAdapter() {
		if (adapter != null) {
			if (adapter instanceof FunctionItemAdapter) {
				((FunctionItemAdapter)adapter).clear();
				adapter = null;
			}
		}
	}
	
	public final void setItems(ArrayList dataItems) {
		if (adapter != null) {
			if (adapter instanceof FunctionItemAdapter) {
				((FunctionItemAdapter)adapter).setItems(dataItems);
			}
		}
		// The refresh runs even when no FunctionItemAdapter received the items.
		notifyDataChanged();
	}

	public final void setSelection(int position) {
		selectItem(position);
	}

	/** The row the list has selected; key events go to it. */
	public final View getFocusedItemView() {
		return getSelectedItemView();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Skipped in the layout editor preview.
		if (!isInEditMode()) {
			setItemSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.line_spacing), new SettingKeyListener(this));
		}
	}
}
