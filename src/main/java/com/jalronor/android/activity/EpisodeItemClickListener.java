/*
 * Plays the clicked episode by its number. A position holding anything other than a WebVideoItem
 * is ignored, and so is a null item, because instanceof is false for null.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.model.WebVideoItem;

/** A clicked episode is played. */
final class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
	final WebVideoActivity activity;

	EpisodeItemClickListener(WebVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof WebVideoItem)
			activity.playEpisode(((WebVideoItem) item).number);
	}
}
