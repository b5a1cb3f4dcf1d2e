/*
 * Only onReady acts; item choices and range changes are ignored.
 */
package com.jalronor.android.activity;

import android.widget.AdapterView;

import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.view.widget.GridListener;

/** Once the episodes show, the one last played is selected. */
final class EpisodeGridListener implements GridListener {
	final WebVideoActivity activity;

	EpisodeGridListener(WebVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemChosen(AdapterView adapterView, int position) {
	}

	@Override
	public final void onRangeChanged(int first, int last) {
	}

	@Override
	public final void onReady() {
		// The history is looked up by the activity's video id; with no history, the loop never
		// runs and the grid keeps its own selection.
		WebPlayHistory history = WebPlayHistory.getHistory(activity.videoId);
		for (int i = 0; history != null && i < activity.episodeGridView.getCount(); i++) {
			// Every matching episode is selected in turn, so if several match, the last one in
			// grid order ends up selected.
			if (history.isEpisode((WebVideoItem) activity.episodeGridView.getItemAtPosition(i)))
				activity.episodeGridView.setSelection(i);
		}
	}
}
