/*
 * Handles clicks in a list of filter conditions by marking the clicked position as selected in
 * both the adapter and the list. Both references are dropped on detach, after which a click
 * updates only the adapter.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jalronor.android.model.WebVideoCondition;
import com.jalronor.android.view.widget.BounceListView;

public class WebVideoFilterConditionItemView extends LinearLayout implements
		AdapterView.OnItemClickListener {
	private BounceListView conditionList;
	private FilterConditionListener conditionListener;

	public WebVideoFilterConditionItemView(Context context) {
		super(context);
	}

	public WebVideoFilterConditionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.conditionListener = null;
		this.conditionList = null;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();	
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int pos, long arg3) {
		// Expects the list's adapter to be a FilterConditionAdapter. With no adapter the selection
		// step is skipped.
		com.jalronor.android.adapter.FilterConditionAdapter adapter = (com.jalronor.android.adapter.FilterConditionAdapter)adapterView.getAdapter();
		Object item = adapterView.getItemAtPosition(pos);
		if(adapter != null) {
			// Positions the adapter reports as not selectable are ignored entirely, so the
			// previous selection stays.
			if(!adapter.isSelectable(pos))
				return;
			adapter.setSelectedPosition(pos);
			if(conditionList != null) {
				conditionList.setSelectedItem(pos);
			}
		}
		if(this.conditionListener != null && item != null
			&& item instanceof WebVideoCondition) {
			FilterConditionListener listener = this.conditionListener;
		}
	}
}
