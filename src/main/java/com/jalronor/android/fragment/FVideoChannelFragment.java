/*
 * Keeps a channel and its id until the view is created, then inflates an FVideoChannelListView and
 * hands it the channel, the id and the activity. reload forwards to that list view once it exists.
 */
package com.jalronor.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalronor.android.R;
import com.jalronor.android.activity.FVideoChannelActivity;
import com.jalronor.android.model.FVideoChannel;
import com.jalronor.android.view.FVideoChannelListView;
import com.jalronor.android.view.FVideoChannelPlayerView;

/**
 * A short-video channel on the channel screen (over the background layout the screen gives it):
 * its navs filter its videos, which play in the screen's player (FVideoChannelListView).
 */
public class FVideoChannelFragment extends BaseFragment {
	private final FVideoChannelActivity activity;
	private FVideoChannelPlayerView playerView;
	private FVideoChannel channel;
	private int channelId;
	private FVideoChannelListView listView;

	/**
	 * The framework recreates fragments through this no-argument constructor, and an instance made
	 * this way has a null activity.
	 */
	public FVideoChannelFragment() {
		this(null, null);
	}

	public FVideoChannelFragment(FVideoChannelActivity activity, View bgLayout) {
		this.activity = activity;
	}

	public final void setPlayerView(FVideoChannelPlayerView playerView) {
		this.playerView = playerView;
	}

	/**
	 * channel must not be null, since its id is read at once. setChannelId alone changes only the
	 * id and keeps any channel already set.
	 */
	public final void setChannel(FVideoChannel channel) {
		this.channel = channel;
		this.channelId = channel.getId();
	}

	public final void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = (FVideoChannelListView) inflater.inflate(R.layout.fvideochannel_fragment, container, false);
		// setChannel or setChannelId has to be called before the view is created, because the
		// values reach the list view only here.
		listView.setChannel(channel, channelId, activity);
		return listView;
	}

	/** Loads the channel's videos anew from pos (0: the first page). */
	public final void reload(long pos, boolean isSub) {
		// Before onCreateView there is no list view, and the call does nothing.
		if (listView != null)
			listView.reload(pos, isSub);
	}
}
