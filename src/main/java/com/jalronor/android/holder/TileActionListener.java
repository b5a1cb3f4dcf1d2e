/*
 * Callbacks a tile holder raises when its tile is clicked, focused or blurred.
 */
package com.jalronor.android.holder;

public interface TileActionListener {
	void onTileClick(TileHolder holder);
	void onTileFocus();
	void onTileBlur();
}
