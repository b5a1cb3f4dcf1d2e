/*
 * Tab callback for the channel list view: it stores the chosen nav, shows its title and loads the
 * list again.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.FVideoChannelNav;
import com.jalronor.android.view.widget.ItemIndexListener;

/** The selected nav filters the channel: its videos are loaded from their first page. */
final class TabSelectListener implements ItemIndexListener {
	final FVideoChannelListView view;

	TabSelectListener(FVideoChannelListView view) {
		this.view = view;
	}

	@Override
	public final void onItemIndex(int position) {
		// Ignored when no channel is set or the index is outside the nav list, e.g. -1 or size().
		if (view.channel == null || position < 0 || position >= view.channel.getNavList().size())
			return;
		view.nav = (FVideoChannelNav) view.channel.getNavList().get(position);
		view.navView.setText(view.nav.getTitle());
		// Loading starts again at page 0 for the new nav.
		view.loadPage(0, false);
	}
}
