/*
 * Receives images requested by TileHolder.loadBackground and applies them to that holder; the
 * initial-load and refresh callbacks handle a bitmap identically.
 */
package com.jalronor.android.holder;

import android.graphics.Bitmap;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.ImageLoadListener;
import com.jalronor.android.model.TileData;

final class TileImageCallback implements ImageLoadListener {
	final TileHolder holder;

	TileImageCallback(TileHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onImageLoaded(String url, Bitmap loadedBitmap,
			String path) {
		// A null bitmap or a holder with no tile leaves the current background in place.
		if (loadedBitmap != null && holder.tile != null) {
			Bitmap bitmap = TileData.getBackgroundBitmap(loadedBitmap, holder.tile);
			// When getBackgroundBitmap returns the loaded bitmap itself, it goes into
			// layerImageView if that view exists; a different non-null result becomes the item
			// background.
			if (bitmap != null && bitmap == loadedBitmap && holder.layerImageView != null) {
				holder.layerImageView.setImageBitmap(loadedBitmap);
			} else if(bitmap != null) {
				BitmapLoader.setViewBackground(holder.itemView, bitmap);
			}
			// The source is recycled only when it was replaced, including when the result is null,
			// so a bitmap that is now displayed is not recycled.
			if (bitmap != loadedBitmap) {
				loadedBitmap.recycle();
			}
		}
	}

	@Override
	public final void onImageRefreshed(String url, Bitmap loadedBitmap,
			String path) {
		if (loadedBitmap != null && holder.tile != null) {
			Bitmap bitmap = TileData.getBackgroundBitmap(loadedBitmap, holder.tile);
			if (bitmap != null && bitmap == loadedBitmap && holder.layerImageView != null) {
				holder.layerImageView.setImageBitmap(loadedBitmap);
			} else if(bitmap != null) {
				BitmapLoader.setViewBackground(holder.itemView, bitmap);
			}
			if (bitmap != loadedBitmap) {
				loadedBitmap.recycle();
			}
		}
	}
}
