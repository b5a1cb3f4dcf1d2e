/*
 * Single-row button whose label switches between favorite and unfavorite for one LiveChannel.
 * getItem asks LiveChannelManager whether the channel is favorited and returns the matching string
 * resource id. getView turns that id into the row text, so the label follows the manager's state
 * each time the row is redrawn.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;

public final class FavoriteButtonAdapter extends AbstractSelectableAdapter {

	private LiveChannel channel = null;
	
	public FavoriteButtonAdapter() {
		super();
	}
	
	@Override
	public final void setData(Object data) {
		// Requires a LiveChannel or null; any other type throws ClassCastException at the cast.
		this.channel = (LiveChannel)data;
		notifyDataSetChanged();
	}

	@Override
	public final Object getData() {
		return this.channel;
	}
	
	@Override
	public final boolean isChildSelectable(int position) {
		return true;
	}
	
	public final LiveChannel getChannel() {
		return channel;
	}

	@Override
	public final int getCount() {
		// Always one row, even when no channel is set.
		return 1;
	}

	@Override
	public final Object getItem(int position) {
		// Returns Integer 0 when there is no channel, which getView renders as empty text.
		if(channel == null)
			return 0;
		boolean isFavorited = LiveChannelManager.getInstance().isFavorited(channel.channelId);
		return isFavorited ? R.string.unfavorite : R.string.favorite_unselected;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FavoriteViewHolder holder = null;
		
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.favorite_button, null);
			holder = new FavoriteViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
			convertView.setTag(holder);
		} else {
			holder = (FavoriteViewHolder) convertView.getTag();
		}

		if (parent.isInTouchMode() && convertView instanceof FunctionItemBaseView)
			((FunctionItemBaseView)convertView).setSelectedDirect(position == this.selectedPosition);
		
		if(holder.titleView != null) {
			// Unboxes the resource id; 0 gives an empty title instead of a getString lookup.
			int rid = (Integer)getItem(position);
			holder.titleView.setText(rid != 0 ? parent.getContext().getString(rid) : "");
			holder.titleView.setEnabled(selected);
		}
		if (convertView != null && convertView instanceof MRCustomStateRelativelayout)
			((MRCustomStateRelativelayout)convertView).setCustomState(editable);		
		return convertView;
	}

}
