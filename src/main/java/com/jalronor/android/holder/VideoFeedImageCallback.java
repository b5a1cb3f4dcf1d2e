/*
 * Applies a loaded video feed image to its holder's item view; both callbacks behave the same.
 */
package com.jalronor.android.holder;

import android.graphics.Bitmap;
import android.view.View;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.ImageLoadListener;
import com.jalronor.android.R;

final class VideoFeedImageCallback implements ImageLoadListener {
	final VideoFeedHolder holder;

	VideoFeedImageCallback(VideoFeedHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onImageLoaded(String url, Bitmap bitmap,
			String path) {
		// A failed load falls back to the same colour that bind sets.
		if (bitmap == null) {
			holder.itemView.setBackgroundColor(holder.itemView.getContext()
					.getResources().getColor(R.color.video_feed_bg_color));
		} else {
			// The mask is shown only over a real image, undoing the hiding done in bind.
			BitmapLoader.setViewBackground(holder.itemView, bitmap);
			if (holder.maskView != null) {
				holder.maskView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onImageRefreshed(String url, Bitmap bitmap,
			String path) {
		if (bitmap == null) {
			holder.itemView.setBackgroundColor(holder.itemView.getContext()
					.getResources().getColor(R.color.video_feed_bg_color));
		} else {
			BitmapLoader.setViewBackground(holder.itemView, bitmap);
			if (holder.maskView != null) {
				holder.maskView.setVisibility(View.VISIBLE);
			}
		}
	}
}
