/*
 * Handles a VideoCardViewHolder's poster result; loaded and refreshed behave the same. A bitmap
 * becomes the item background as it is, neither transformed nor recycled here, and the poster mask
 * is shown. A null bitmap resets the background to a colour resource and leaves the mask as bind
 * last set it.
 */
package com.jalronor.android.holder;

import android.graphics.Bitmap;
import android.view.View;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.ImageLoadListener;

final class VideoCardImageCallback implements ImageLoadListener {
    final VideoCardViewHolder holder;

    VideoCardImageCallback(VideoCardViewHolder videoCardViewHolder) {
        this.holder = videoCardViewHolder;
    }

    public final void onImageLoaded(String key, Bitmap bmap, String url) {
        if (bmap == null) {
            this.holder.itemView.setBackgroundColor(this.holder.itemView.getContext().getResources().getColor(2131230743));
            return;
        }
        BitmapLoader.setViewBackground(this.holder.itemView, bmap);
        if (this.holder.posterMask != null) {
            this.holder.posterMask.setVisibility(View.VISIBLE);
        }
    }

    public final void onImageRefreshed(String key, Bitmap bmap, String url) {
        if (bmap == null) {
            this.holder.itemView.setBackgroundColor(this.holder.itemView.getContext().getResources().getColor(2131230743));
            return;
        }
        BitmapLoader.setViewBackground(this.holder.itemView, bmap);
        if (this.holder.posterMask != null) {
            this.holder.posterMask.setVisibility(View.VISIBLE);
        }
    }
}
