/*
 * Refreshes the favorite marker on each tile of a details scroll view by asking the click
 * listener, through event 6 with the tile, whether that tile is a favorite.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.holder.TileHolder;

final class DetailsFavoriteRunnable implements Runnable {
	final MoliFVideoDetailsScrollView view;

	DetailsFavoriteRunnable(MoliFVideoDetailsScrollView scrollView) {
		this.view = scrollView;
	}

	@Override
	public final void run() {
		if (this.view.tileHolders == null || this.view.tileHolders.size() <= 0) {
			return;
		}
		if (this.view.clickListener == null) {
			return;
		}
		for (TileHolder holder : this.view.tileHolders) {
			// The listener's answer is unboxed to boolean, so event 6 must return a non-null
			// Boolean. True shows the animator layout, and false sets it to GONE so it takes no
			// space.
			boolean isFavorite = (Boolean) this.view.clickListener.onViewEvent(6, null, holder.tile);
			if (holder.animatorLayout != null) {
				holder.animatorLayout.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
			}
		}
	}
}
