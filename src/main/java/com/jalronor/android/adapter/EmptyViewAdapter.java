/*
 * Shows either one empty-state view or nothing. When showEmpty is set it reports one row and
 * getView returns emptyView. Otherwise the count follows items, but getView returns null.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.jalronor.android.view.ChannelEmptyView;

import java.util.List;

public class EmptyViewAdapter extends BaseListAdapter {
	protected List items;
	private ChannelEmptyView emptyView;
	private boolean showEmpty;	
	@Override
	public int getCount() {
		return showEmpty ? 1 : (items == null ? 0 : items.size());
	}

	@Override
	public Object getItem(int position) {
		return items == null || position < 0 || position >= items.size() ? 
				null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return showEmpty ? emptyView : null;
	}
}
