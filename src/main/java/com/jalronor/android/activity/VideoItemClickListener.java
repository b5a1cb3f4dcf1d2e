/*
 * For a clicked WebVideo, stores the item in WebVideoContext.shareInstance and starts
 * WebVideoActivity with its id under the webVideoId extra. Any other item type is ignored.
 */
package com.jalronor.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;

/** A video of the grid opens its detail screen (WebVideoActivity with webVideoId). */
final class VideoItemClickListener implements AdapterView.OnItemClickListener {
	final MRBaseActivity activity;

	VideoItemClickListener(MRBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof WebVideo) {
			// Set before startActivity, so the shared current video is already in place when the
			// detail screen starts and reads it.
			WebVideoContext.shareInstance.setCurrentWebVideo((WebVideo) item);
			activity.startActivity(new Intent(activity, WebVideoActivity.class).putExtra("webVideoId", ((WebVideo) item).id));
		}
	}
}
