/*
 * Reads the clicked adapter item and, if it is a WebVideo, passes its id to switchVideo with true,
 * so the same activity shows it.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.model.WebVideo;

/** A clicked related video becomes the one the screen shows. */
final class RelatedItemClickListener implements AdapterView.OnItemClickListener {
	final WebVideoActivity activity;

	RelatedItemClickListener(WebVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Items of any other type, and a null item, fail the instanceof test and are ignored.
		if (item instanceof WebVideo)
			activity.switchVideo(((WebVideo) item).id, true);
	}
}
