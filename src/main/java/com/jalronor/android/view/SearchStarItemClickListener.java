/*
 * Turns a click in the star search grid into a launch of the video screen, passing only the
 * video's id as the webVideoId extra.
 */
package com.jalronor.android.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.activity.WebVideoActivity;
import com.jalronor.android.model.WebVideo;

/** A found video opens its detail screen. */
final class SearchStarItemClickListener implements AdapterView.OnItemClickListener {
	final SearchStarView view;

	SearchStarItemClickListener(SearchStarView view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View cell, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// A cell whose item is not a WebVideo, including a null item, starts nothing; the activity
		// is started from the view's own context.
		if (item instanceof WebVideo)
			view.getContext().startActivity(new Intent(view.getContext(), WebVideoActivity.class).putExtra("webVideoId", ((WebVideo) item).id));
	}
}
