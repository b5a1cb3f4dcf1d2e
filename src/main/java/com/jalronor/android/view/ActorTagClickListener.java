/*
 * Maps a clicked position in the actor list to that actor's name and starts a search with it.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

/** A clicked actor searches the videos of that actor. */
final class ActorTagClickListener implements AdapterView.OnItemClickListener {
	final WebVideoInfoView view;

	ActorTagClickListener(WebVideoInfoView view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View tab, int position, long id) {
		// A position past the end of actors, or a view without video info, is ignored.
		if (view.video != null && view.video.getVideoInfo() != null && position < view.video.getVideoInfo().actors.size())
			WebVideoInfoView.searchActor(view, (String) view.video.getVideoInfo().actors.get(position));
	}
}
