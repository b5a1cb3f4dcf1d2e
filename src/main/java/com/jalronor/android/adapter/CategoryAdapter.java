/*
 * Lists channel categories from the LiveChannelManager singleton as selectable rows, reading the
 * list at construction and again on each setData call. getView inflates category_item only when no
 * view is recycled and caches its title TextView in a CategoryViewHolder tag. It then applies the
 * inherited selectedPosition, selected and editable state to each row.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.model.Category;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;

import java.util.ArrayList;

public final class CategoryAdapter extends AbstractSelectableAdapter {
	private ArrayList categories;

	public CategoryAdapter() {
		categories = LiveChannelManager.getInstance().getCategory();
	}

	@Override
	public final void setData(Object data) {
		// The argument is discarded; the list is re-read from the manager before the list view is
		// told to redraw.
		this.categories = LiveChannelManager.getInstance().getCategory();
		notifyDataSetChanged();
	}

	@Override
	public final Object getData() {
		return this.categories;
	}

	@Override
	public final boolean isChildSelectable(int position) {
		return true;
	}

	/**
	 * Linear scan for the first Category whose value equals the argument, returning 0 when nothing
	 * matches or the list is null. For values [3, 7], looking up 7 gives 1 and looking up 9 falls
	 * back to 0.
	 */
	public final int findCategoryPosition(int category) {
		if (categories != null) {
			for (int i = 0; i < categories.size(); i++) {
				if (((Category) categories.get(i)).value == category)
					return i;
			}
		}
		return 0;
	}

	public final int getCount() {
		return categories == null ? 0 : categories.size();
	}

	public final Object getItem(int position) {
		return categories != null && position >= 0 && position < categories.size() ? categories
				.get(position) : null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder = null;
		
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.category_item, null);
			holder = new CategoryViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		// Only in touch mode is the row's selected look forced to match selectedPosition.
		if (parent.isInTouchMode() && convertView instanceof FunctionItemBaseView)
			((FunctionItemBaseView)convertView).setSelectedDirect(position == this.selectedPosition);
		
		Category category = (Category) getItem(position);
		if (category != null && holder.titleView != null) {
			String text = category.name;
			// Strips every occurrence of the localized category string from the name before
			// display.
			text = text.replace(parent.getContext().getString(R.string.category),
					"");
			holder.titleView.setText(text);
			holder.titleView.setEnabled(selected);
		}
		if (convertView != null && convertView instanceof MRCustomStateRelativelayout)
			((MRCustomStateRelativelayout)convertView).setCustomState(editable);		
		return convertView;
	}
}
