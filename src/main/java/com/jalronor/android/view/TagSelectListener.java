/*
 * Selection handler for the tag row: it starts a background load of the related videos for the
 * selected tag, at most once per key.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

/** The related list shows the videos of the tag selected. */
final class TagSelectListener implements AdapterView.OnItemSelectedListener {
	final FVideoChannelPlayerView view;

	TagSelectListener(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View tab, int position, long id) {
		if (view.relatedSource == null || !view.attached)
			return;
		// The key joins the video id and the tag index, e.g. related_12_3 for video 12 and tag 3.
		String key = String.format("related_%d_%d", view.relatedSource.id, position);
		// Selecting the tag that was already requested again does nothing.
		if (view.requestedKeys.contains(key))
			return;
		// The set is cleared first, so it holds only the newest key.
		view.requestedKeys.clear();
		view.requestedKeys.add(key);
		// The old list is emptied before the load starts.
		view.relatedAdapter.setItems((ArrayList) null);
		Utility.runInBackground(new LoadRelatedTask(view, key, position));
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
