/*
 * Watches the index the adapter reports and queues the next page load on the view's handler.
 */
package com.jalronor.android.view;

import com.jalronor.android.adapter.OnIndexChangedListener;

/** As the rows near the end of the list show, the channel's next page is fetched. */
final class AdapterChangeListener implements OnIndexChangedListener {
	final FVideoChannelListView view;

	AdapterChangeListener(FVideoChannelListView view) {
		this.view = view;
	}

	@Override
	public final void onIndexChanged(int index) {
		// With 20 real items, index 18 or 19 posts a load, and each such call posts again.
		if (index >= view.adapter.getRealItemCount() - 2 && view.handler != null)
			view.handler.post(new Runnable() {
				@Override
				public void run() {
					FVideoChannelListView.loadNextPage(view);
				}
			});
	}
}
