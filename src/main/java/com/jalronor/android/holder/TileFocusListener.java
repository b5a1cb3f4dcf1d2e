/*
 * Reacts to focus changes on a tile's item view by marking the title selected, hiding the colour
 * overlay while focused and showing it otherwise, and passing the change to the holder's action
 * listener as onTileFocus or onTileBlur.
 */
package com.jalronor.android.holder;

import android.view.View;

import com.belnovio.android.util.BitmapLoader;
import com.jalronor.android.model.TileData;

final class TileFocusListener implements View.OnFocusChangeListener {
	final TileHolder holder;

	TileFocusListener(TileHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (this.holder.titleView != null) {
			this.holder.titleView.setSelected(hasFocus);
		}
		if (this.holder.layerView != null) {
			// A zero layerColor leaves the overlay's current background untouched; otherwise the
			// background is rebuilt from layerColor, passed as both colour arguments, before the
			// overlay is shown again.
			if(this.holder.tile != null && this.holder.tile.layerColor != 0){
				BitmapLoader.setViewBackground(this.holder.layerView, TileData.getColorBitmap(this.holder.tile.colorOrientation, this.holder.tile.layerColor, this.holder.tile.layerColor, this.holder.tile.width, this.holder.tile.height, this.holder.tile.radii, 0, 0f));
			}
			this.holder.layerView.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
		}
		if(this.holder.listener != null){
			if(hasFocus)
				this.holder.listener.onTileFocus();
			else
				this.holder.listener.onTileBlur();
		}
		
	}
}
