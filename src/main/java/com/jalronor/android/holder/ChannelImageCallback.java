/*
 * Turns an image that was loaded or refreshed for a ChannelTile into a tile-sized bitmap. It uses
 * MoliMineChannelScrollView's item size and ChannelTile's shared overlay and scale, then sets the
 * result as the tile root's background. Both callbacks behave the same.
 */
package com.jalronor.android.holder;

import android.graphics.Bitmap;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.ImageLoadListener;
import com.jalronor.android.model.TileData;
import com.jalronor.android.view.MoliMineChannelScrollView;

final class ChannelImageCallback implements ImageLoadListener {
    final ChannelTile tile;

    ChannelImageCallback(ChannelTile channelTile) {
        this.tile = channelTile;
    }

    public final void onImageLoaded(String key, Bitmap bmap, String url) {
        // A null bitmap leaves whatever background the tile already shows.
        if (bmap != null) {
            Bitmap image = TileData.getImage(bmap, MoliMineChannelScrollView.ITEM_WIDTH, MoliMineChannelScrollView.ITEM_HEIGHT, 2, "#00000000", ChannelTile.overlayColor, ChannelTile.scale);
            if (image != null) {
                BitmapLoader.setViewBackground(this.tile.root, image);
            }
            // The source is recycled only when getImage returned a different object, because
            // recycling the same object would free the bitmap now on screen. When getImage returns
            // null, the source is recycled too.
            if (image != bmap) {
                bmap.recycle();
            }
        }
    }

    public final void onImageRefreshed(String key, Bitmap bmap, String url) {
        if (bmap != null) {
            Bitmap image = TileData.getImage(bmap, MoliMineChannelScrollView.ITEM_WIDTH, MoliMineChannelScrollView.ITEM_HEIGHT, 2, "#00000000", ChannelTile.overlayColor, ChannelTile.scale);
            if (image != null) {
                BitmapLoader.setViewBackground(this.tile.root, image);
            }
            if (image != bmap) {
                bmap.recycle();
            }
        }
    }
}
