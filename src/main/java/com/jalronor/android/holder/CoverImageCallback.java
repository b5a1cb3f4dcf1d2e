/*
 * Paints a FeedCardViewHolder's cover from a loaded or refreshed image; both callbacks behave the
 * same. When no bitmap arrives, a solid colour bitmap is drawn instead, using the holder's corner
 * radii and FeedCardViewHolder's static overlay and scale. Otherwise TileData.getBackground
 * renders the bitmap at the cover view's size.
 */
package com.jalronor.android.holder;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.ImageLoadListener;
import com.jalronor.android.model.TileData;

final class CoverImageCallback implements ImageLoadListener {
    final FeedCardViewHolder holder;

    CoverImageCallback(FeedCardViewHolder feedCardViewHolder) {
        this.holder = feedCardViewHolder;
    }

    public final void onImageLoaded(String key, Bitmap bmap, String url) {
        int color;
        if (bmap == null) {
            color = this.holder.itemView.getContext().getResources().getColor(2131230743);
            // The size is read from the cover view when the callback runs, so the bitmap matches
            // whatever layout size the view has at that moment.
            BitmapLoader.setViewBackground(this.holder.coverView, TileData.getColorBitmap(0, color, color, this.holder.coverView.getWidth(), this.holder.coverView.getHeight(), this.holder.cornerRadii, FeedCardViewHolder.overlayColor, FeedCardViewHolder.scale));
            return;
        }
        ImageView imageView = this.holder.coverView;
        float[] cornerRadii = this.holder.cornerRadii;
        Bitmap background = TileData.getBackground(bmap, imageView.getWidth(), imageView.getHeight(), cornerRadii, 2, "b2111111");
        if (background != null) {
            BitmapLoader.setViewBackground(this.holder.coverView, background);
        }
        // The decoded bitmap is recycled only when getBackground returned a separate bitmap, so
        // the one now on screen is never freed.
        if (background != bmap) {
            bmap.recycle();
        }
    }

    public final void onImageRefreshed(String key, Bitmap bmap, String url) {
        int color;
        if (bmap == null) {
            color = this.holder.itemView.getContext().getResources().getColor(2131230743);
            BitmapLoader.setViewBackground(this.holder.coverView, TileData.getColorBitmap(0, color, color, this.holder.coverView.getWidth(), this.holder.coverView.getHeight(), this.holder.cornerRadii, FeedCardViewHolder.overlayColor, FeedCardViewHolder.scale));
            return;
        }
        ImageView imageView = this.holder.coverView;
        float[] cornerRadii = this.holder.cornerRadii;
        Bitmap background = TileData.getBackground(bmap, imageView.getWidth(), imageView.getHeight(), cornerRadii, 2, "b2111111");
        if (background != null) {
            BitmapLoader.setViewBackground(this.holder.coverView, background);
        }
        if (background != bmap) {
            bmap.recycle();
        }
    }
}
