/*
 * An item-click handler for the info view's related grid that picks its action by the type of the
 * clicked item, not by its position.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.activity.WebVideoActivity;
import com.jalronor.android.model.WebVideo;

/** A related video becomes the one shown; the last cell ("more") shows all related videos. */
final class InfoRelatedClickListener implements AdapterView.OnItemClickListener {
	final WebVideoInfoView view;

	InfoRelatedClickListener(WebVideoInfoView view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View cell, int position, long id) {
		// The click is ignored unless the view lives in a WebVideoActivity, which does both the
		// switching and the recommendation list.
		if (!(view.getContext() instanceof WebVideoActivity))
			return;
		WebVideoActivity activity = (WebVideoActivity) view.getContext();
		Object item = parent.getItemAtPosition(position);
		// Any item that is not a WebVideo, null included, falls through to showRecommendList().
		// The flag true is passed to switchVideo unchanged.
		if (item instanceof WebVideo)
			activity.switchVideo(((WebVideo) item).id, true);
		else
			activity.showRecommendList();
	}
}
