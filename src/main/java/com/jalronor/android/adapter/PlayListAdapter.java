/*
 * Shows a PlayList as LiveChannelItemView rows. Lists of 11 or more entries are reported 200 times
 * over, and getCurrentIndex points into the middle copy. Positions are therefore reduced modulo
 * the real count before lookup. Each row gets its channel, its playing flag and the inherited
 * selected and editable state.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.player.LiveChannelItemView;

public final class PlayListAdapter extends AbstractSelectableAdapter {

	private PlayList playList;
	
	public PlayListAdapter() {
		super();
	}
	
	@Override
	public final void setData(Object data) {
		this.playList = (PlayList)data;
		notifyDataSetChanged();
	}
	
	@Override
	public final Object getData() {
		return this.playList;
	}
	
	@Override
	public final boolean isChildSelectable(int position) {
		return true;
	}
	
	public final PlayList getPlayList() {
		return playList;
	}
	
	public final int getPlayCount() {
		return playList == null ? 0 : playList.getPlayCount();
	}
	
	/**
	 * A negative current position becomes 0. With 12 entries and current 3, the result is 3 + 1200
	 * = 1203, and 1203 % 12 gives back 3.
	 */
	public final int getCurrentIndex() {
		int pos = playList == null ? 0 : playList.getCurrentPos();
		pos = pos < 0 ? 0 : pos;
		pos = getPlayCount() >= 11 ? pos + getPlayCount() * 100 : pos;
		return pos;
	}
	
	@Override
	public final int getCount() {
		// lists of 11 or more items are repeated so the list can scroll around
		int count = getPlayCount();
		// For example, 11 entries give 2200 rows.
		return count >= 11 ? count * 200 : count;
	}

	@Override
	public final Object getItem(int position) {
		PlayItem item = null;
		if (getPlayCount() != 0 && playList != null)
			item = playList.get(position % getPlayCount());
		return item;
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.play_list_item, null);
		}
		if (parent.isInTouchMode() && convertView instanceof FunctionItemBaseView)
			((FunctionItemBaseView)convertView).setSelectedDirect(position == this.selectedPosition);

		if (playList == null || getPlayCount() == 0)
			return convertView;

		// Reduced first, so the playing comparison below uses the real index.
		position = position % getPlayCount();
		LiveChannel channel = (LiveChannel)getItem(position);
		if (channel == null)
			return convertView;
		
		// Expects play_list_item to inflate a LiveChannelItemView and the entries to be
		// LiveChannel, as the casts require.
		LiveChannelItemView listItem = (LiveChannelItemView)convertView;
		listItem.setChannel(channel);
		listItem.setPlaying(position == playList.getCurrentPos());
		listItem.setSelectionEnable(selected);
		listItem.setEditable(editable);
		return convertView;
	}

}
