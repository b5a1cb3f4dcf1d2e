/*
 * Shows a PlayList whose rows depend on entry type. LiveChannel entries use a LiveChannelItemView,
 * while other entries use a function_play_list_item row with a playing icon and a title. Lists of
 * 11 or more entries are repeated as in PlayListAdapter, and getView reduces each position modulo
 * the real count before lookup.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.view.player.LiveChannelItemView;
import com.jalronor.android.view.widget.MRRelativeLayout;

public final class PlayListItemAdapter extends BaseListAdapter {
	private PlayList playList;

	public PlayListItemAdapter(PlayList playList) {
		this.playList = playList;
	}
	
	/**
	 * Shifts into the middle copy for long lists: with 11 entries, position 4 becomes 4 + 1100 =
	 * 1104.
	 */
	public final int getVirtualPosition(int position) {
		return getPlayCount() >= 11 ? position + getPlayCount() * 100 : position;
	}
	
	public final void clearPlayList() {
		this.playList = null;
	}

	public final void setPlayList(PlayList playList) {
		this.playList = playList;
		notifyDataSetChanged();
	}

	public final int getPlayCount() {
		return playList == null ? 0 : playList.getPlayCount();
	}

	public final int getCount() {
		int count = getPlayCount();
		return count >= 11 ? count * 200 : count;
	}

	/**
	 * No modulo is applied here, so callers must pass a real index, as getView does.
	 */
	public final Object getItem(int position) {
		return playList == null ? null : playList.get(position);
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if(playList == null || getPlayCount() == 0)
			return null;
		
		position = position % getPlayCount();
		PlayItem playItem = (PlayItem)getItem(position);
		
		if(playItem instanceof LiveChannel) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				convertView = inflater.inflate(2130903120, null);
			}
			
			LiveChannelItemView listItem = (LiveChannelItemView)convertView;
			listItem.setChannel((LiveChannel)playItem);
			// The playing channel row is disabled and cannot be selected.
			boolean playing = (position == playList.getCurrentPos());
			listItem.setEnabled(!playing);
			listItem.setSelectionEnable(!playing);
		}
		else {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				convertView = inflater.inflate(R.layout.function_play_list_item, null);
			}
			boolean playing = (position == playList.getCurrentPos());
			ImageView playingView = (ImageView)convertView.findViewById(R.id.iv_playing);
			TextView titleView = (TextView)convertView.findViewById(2131165572);
			
			if(playingView != null)
				playingView.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
			if(titleView != null)
				titleView.setText(playItem.getTitle());
			MRRelativeLayout listItem = (MRRelativeLayout)convertView;
			// Here the playing row is the one passed true, the reverse of the channel branch.
			listItem.SetSelectable(playing);
		}
		return convertView;
	}
}
