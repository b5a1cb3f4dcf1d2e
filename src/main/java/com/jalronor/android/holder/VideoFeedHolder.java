/*
 * Holds a video feed cell's title and mask views and fills them from an FVideoFeed. bind hides the
 * mask and resets the plain background colour. VideoFeedImageCallback later swaps in the image and
 * shows the mask.
 */
package com.jalronor.android.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnovio.android.util.ImageLoadListener;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.view.widget.ItemIndexListener;

/**
 * 视频列表view的holder
 */


public final class VideoFeedHolder extends ItemViewHolder {
	
	public FVideoFeed feed;
	
	public TextView titleView;

	public View maskView;

	private ImageLoadListener imageCallback;

	public VideoFeedHolder(View itemView, ItemIndexListener itemIndexListener) {
		super(itemView, itemIndexListener);
		this.imageCallback = new VideoFeedImageCallback(this);
		this.titleView = (TextView) itemView.findViewById(2131165618);
		// Titles that do not fit are cut with an ellipsis at the end.
		if (this.titleView != null) {
			this.titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		}
		this.maskView = itemView.findViewById(R.id.PageScrollIndicator);
		itemView.setOnFocusChangeListener(new VideoFeedFocusListener(this));
	}

	/**
	 * A null feed is ignored; otherwise the mask is hidden, so it reappears only once an image has
	 * loaded.
	 */
	public final void bind(FVideoFeed feed) {
		if (feed != null) {

			this.feed = feed;
			if (titleView != null) {
				titleView.setText(Utility.checkNullString(feed.getTitle()));
			}
			if (maskView != null) {
				maskView.setVisibility(View.GONE);
			}
			itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.video_feed_bg_color));
		}
	}
}
