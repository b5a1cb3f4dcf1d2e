/*
 * Copies a list of items, inflates one row per item at a fixed height and marks the selected row
 * activated. A WebVideoCondition item in a WebVideoConditionView row is bound through
 * setCondition; anything else is written as text into the row's first TextView. setItems and
 * setSelected both notify observers, so the list redraws after either.
 */
package com.jalronor.android.view.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalronor.android.model.WebVideoCondition;
import com.jalronor.android.view.WebVideoConditionView;

import java.util.ArrayList;

/** The rows of a TabListView: one row of its layout per entry, the selected tab activated. */
final class TabItemAdapter extends BaseAdapter {
	private final int layout, height;
	/**
	 * Its own copy of the caller's list, so later changes to that list show only after setItems is
	 * called again.
	 */
	private final ArrayList items = new ArrayList();
	/**
	 * -1 means no row is activated; setItems goes back to it.
	 */
	private int selected = -1;

	TabItemAdapter(int layout, int height) {
		this.layout = layout;
		this.height = height;
	}

	void setItems(ArrayList list) {
		items.clear();
		if (list != null)
			items.addAll(list);
		selected = -1;
		notifyDataSetChanged();
	}

	void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
		// The height is forced on every row, recycled or new, so each row is exactly the height
		// given at construction.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		Object item = items.get(position);
		// Both checks must hold; a WebVideoConditionView row given another item type falls back to
		// the text path.
		if (view instanceof WebVideoConditionView && item instanceof WebVideoCondition) {
			((WebVideoConditionView) view).setCondition((WebVideoCondition) item);
		} else {
			TextView text = findText(view);
			if (text != null)
				text.setText(String.valueOf(item));
		}
		// Set on every bind so that a recycled row that was selected before loses its activated
		// state.
		view.setActivated(position == selected);
		return view;
	}

	private static TextView findText(View view) {
		// Depth-first: the view itself when it is a TextView, otherwise the first TextView found
		// through the children in order, or null when there is none.
		if (view instanceof TextView)
			return (TextView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView text = findText(((ViewGroup) view).getChildAt(i));
				if (text != null)
					return text;
			}
		}
		return null;
	}
}
