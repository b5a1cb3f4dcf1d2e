/*
 * Refreshes each tile's animator layout. For every holder it asks the click handler (event 6,
 * passing the tile) whether the tile should show, then sets the layout visible or gone. It does
 * nothing without tiles or a click handler.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.holder.TileHolder;

import java.util.Iterator;

final class VisibilityUpdateRunnable implements Runnable {
	
	final FVideoDetailsScrollView scrollView;

	VisibilityUpdateRunnable(FVideoDetailsScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		if (scrollView.tileViews != null && scrollView.tileViews.size() > 0) {
			if (scrollView.clickHandler != null) {
				Iterator<TileHolder> iterator = scrollView.tileViews.iterator();
				while (iterator.hasNext()) {
					TileHolder holder = iterator.next();
					boolean visible = (Boolean)scrollView.clickHandler.handleEvent(6, null, holder.tile);
					if (holder.animatorLayout != null) {
						holder.animatorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
					}
				}
			}
		}

	}

}
