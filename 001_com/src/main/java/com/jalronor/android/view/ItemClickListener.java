package com.jalronor.android.view;

import com.jalronor.android.model.FVideo;
import com.jalronor.android.view.widget.ItemIndexListener;

import java.util.ArrayList;

/** A clicked video of the channel plays, the channel's pages being what plays after it. */
final class ItemClickListener implements ItemIndexListener {
	final FVideoChannelListView view;

	ItemClickListener(FVideoChannelListView view) {
		this.view = view;
	}

	@Override
	public final void onItemIndex(int position) {
		Object item = view.adapter.getItemValue(position);
		if (item instanceof FVideo && view.channelLoader != null)
			view.channelLoader.openTarget(item, true, view.pages.isEmpty() ? null : new ArrayList(view.pages));
	}
}
