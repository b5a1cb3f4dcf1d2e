/*
 * Only onRangeChanged acts, turning the grid's visible range into next-page requests.
 */
package com.jalronor.android.activity;

import android.widget.AdapterView;

import com.jalronor.android.view.widget.GridListener;

/** Once the last video of the grid shows, the next page is asked for, while there is one. */
final class VideoGridListener implements GridListener {
	final WebVideoListActivity activity;

	VideoGridListener(WebVideoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemChosen(AdapterView adapterView, int position) {
	}

	@Override
	public final void onRangeChanged(int first, int last) {
		// With 40 cells, a last index of 39 (count - 1) triggers the request. hasMorePages stops
		// further requests once the final page is in.
		if (last >= activity.videoGridView.getCount() - 1 && activity.hasMorePages())
			activity.requestNextPage();
	}

	@Override
	public final void onReady() {
	}
}
