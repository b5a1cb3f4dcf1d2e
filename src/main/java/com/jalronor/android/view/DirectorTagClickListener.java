/*
 * Maps a clicked position in the directors list to a name and passes it to searchActor, the same
 * search the actor tags use.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

/** A clicked director searches the videos of that director. */
final class DirectorTagClickListener implements AdapterView.OnItemClickListener {
	final WebVideoInfoView view;

	DirectorTagClickListener(WebVideoInfoView view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View tab, int position, long id) {
		// An out-of-range position, or missing video info, is ignored.
		if (view.video != null && view.video.getVideoInfo() != null && position < view.video.getVideoInfo().directors.size())
			WebVideoInfoView.searchActor(view, (String) view.video.getVideoInfo().directors.get(position));
	}
}
