/*
 * Hides a tile's colour overlay while a finger is down and restores it when the touch ends.
 */
package com.jalronor.android.holder;

import android.view.MotionEvent;
import android.view.View;

import com.belnovio.android.util.BitmapLoader;
import com.jalronor.android.model.TileData;

final class TileTouchListener implements View.OnTouchListener {
	final TileHolder holder;

	TileTouchListener(TileHolder holder) {
		this.holder = holder;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		// Without an overlay view, every event does nothing here.
		if (this.holder.layerView != null) {
			// Only DOWN, UP, CANCEL and OUTSIDE are handled; moves leave the overlay as it is.
			if (action == MotionEvent.ACTION_DOWN) {
				this.holder.layerView.setVisibility(View.GONE);
			} else if (action == MotionEvent.ACTION_CANCEL
					|| action == MotionEvent.ACTION_OUTSIDE
					|| action == MotionEvent.ACTION_UP) {
				if(this.holder.tile != null && this.holder.tile.layerColor != 0){
					BitmapLoader.setViewBackground(this.holder.layerView, TileData.getColorBitmap(this.holder.tile.colorOrientation, this.holder.tile.layerColor, this.holder.tile.layerColor, this.holder.tile.width, this.holder.tile.height, this.holder.tile.radii, 0, 0f));
				}
				this.holder.layerView.setVisibility(View.VISIBLE);
			}
		}
		// Returning false leaves the event unconsumed, so the view's own handling still runs,
		// including the click that reaches TileHolder.onClick.
		return false;
	}
}
