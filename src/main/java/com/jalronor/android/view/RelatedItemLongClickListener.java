/*
 * A long-press handler that starts a new WebVideoActivity for the pressed related video, passing
 * its id in the "webVideoId" extra.
 */
package com.jalronor.android.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.activity.WebVideoActivity;
import com.jalronor.android.model.WebVideo;

/** A long press on a related video opens its detail as a screen of its own. */
final class RelatedItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final WebVideoInfoView view;

	RelatedItemLongClickListener(WebVideoInfoView view) {
		this.view = view;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View cell, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// For any other item it returns false, which leaves the press unhandled. Returning true
		// below consumes it, so no click follows.
		if (!(item instanceof WebVideo))
			return false;
		view.getContext().startActivity(new Intent(view.getContext(), WebVideoActivity.class).putExtra("webVideoId", ((WebVideo) item).id));
		return true;
	}
}
